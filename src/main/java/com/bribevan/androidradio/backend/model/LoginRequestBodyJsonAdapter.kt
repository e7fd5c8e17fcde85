/*
 * Converts LoginRequestBody to and from a JSON object with login_email and login_password keys,
 * using one Moshi String adapter for both values. fromJson walks the object's keys once and keeps
 * each matched value in a local nullable var. It builds the data class only after endObject, so
 * the keys may arrive in any order. toJson writes the two keys in a fixed order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginRequestBody>() {
  /**
   * Index order here is what the when branches below rely on: 0 is login_email and 1 is
   * login_password.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("login_email", "login_password")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Capacity 38 is the exact length of GeneratedJsonAdapter(LoginRequestBody): 21 + 16 + 1
   * characters.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LoginRequestBody").append(')')
    }

  override fun fromJson(reader: JsonReader): LoginRequestBody {
    var email: String? = null
    var password: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here rather than leaving email null; a repeated key
          // overwrites the earlier value, so the last one wins.
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
              "login_email", reader)
        }
        1 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "login_password", reader)
        }
        -1 -> {
          // Unknown keys, such as an extra "remember" field, are skipped together with their value
          // so the loop stays aligned on the next name.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its var null, which throws missingProperty instead of
    // building a partial object.
    return LoginRequestBody(
      email = email ?: throw Util.missingProperty("email", "login_email", reader),
      password = password ?: throw Util.missingProperty("password", "login_password", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginRequestBody?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("login_email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("login_password")
    stringAdapter.toJson(writer, value_.password)
    writer.endObject()
  }
}
