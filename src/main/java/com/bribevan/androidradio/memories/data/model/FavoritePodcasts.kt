/*
 * Holds a podcasts slide (titles, icon, two colours, a PodcastItem list, and the audio, seek and
 * background values overridden from Slide) and moves it through an Android Parcel. writeToParcel
 * and the nested Creator, published as the static CREATOR field, share one fixed field order. A
 * Parcel stores no field names, so any mismatch shifts every later value.
 */
package com.bribevan.androidradio.memories.data.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class FavoritePodcasts(
    val title1: String,
    val title2: String,
    val icon: Uri,
    val circleColor: Int,
    val podcastShowColor: Int,
    val podcasts: List<PodcastItem>,
    override val audio: Uri,
    override val seek: Int,
    override val slideBgColor: Int
) : Slide(), Parcelable
{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title1)
        parcel.writeString(title2)
        parcel.writeParcelable(icon, flags)
        parcel.writeInt(circleColor)
        parcel.writeInt(podcastShowColor)
        // The size prefix tells the reader how many items follow; for example, 2 here means two
        // PodcastItem records come before the audio Uri.
        parcel.writeInt(podcasts.size)
        // Items are written inline without a class name, which is why the reader calls
        // PodcastItem.CREATOR directly instead of readParcelable.
        podcasts.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeParcelable(audio, flags)
        parcel.writeInt(seek)
        parcel.writeInt(slideBgColor)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FavoritePodcasts> {
        override fun createFromParcel(parcel: Parcel): FavoritePodcasts {
            return FavoritePodcasts(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readParcelable<Uri>(FavoritePodcasts::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt(),
                mutableListOf<PodcastItem>().apply {
                    repeat(parcel.readInt()) {
                        add(PodcastItem.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readParcelable<Uri>(FavoritePodcasts::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<FavoritePodcasts?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FavoritePodcasts> = Creator()
    }
}
