/*
 * Converts SignupRequestBody to and from a flat JSON object of six string fields through one
 * shared Moshi String adapter. fromJson matches each key against options and keeps values in local
 * nullable vars. It constructs the object only after endObject, so key order in the input does not
 * matter. Every field is required and must not be null. toJson writes all six keys in declaration
 * order.
 */
package com.bribevan.androidradio.backend.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SignupRequestBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SignupRequestBody>() {
  /**
   * Each position maps to a numbered branch below, 0 for firstname through 5 for username;
   * reordering this list without renumbering the branches would put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("firstname", "lastname", "email",
      "email_confirm", "password", "username")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstname")

  /**
   * Capacity 39 equals the length of GeneratedJsonAdapter(SignupRequestBody): 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("SignupRequestBody").append(')')
    }

  override fun fromJson(reader: JsonReader): SignupRequestBody {
    var firstname: String? = null
    var lastname: String? = null
    var email: String? = null
    var emailConfirm: String? = null
    var password: String? = null
    var username: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for any field throws unexpectedNull; a duplicate key simply overwrites the
          // earlier value.
          firstname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstname",
              "firstname", reader)
        }
        1 -> {
          lastname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastname",
              "lastname", reader)
        }
        2 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
        }
        3 -> {
          // The error names both the property emailConfirm and the JSON key email_confirm, so a
          // failure points at the key as it appears in the JSON.
          emailConfirm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("emailConfirm",
              "email_confirm", reader)
        }
        4 -> {
          password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
              "password", reader)
        }
        5 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
        }
        -1 -> {
          // selectName returns -1 for any key not in options; skipping both the name and its value
          // leaves the reader at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input that lacks username gets through the loop but throws missingProperty
    // here; no field is checked against another, so email and emailConfirm may differ.
    return SignupRequestBody(
      firstname = firstname ?: throw Util.missingProperty("firstname", "firstname", reader),
      lastname = lastname ?: throw Util.missingProperty("lastname", "lastname", reader),
      email = email ?: throw Util.missingProperty("email", "email", reader),
      emailConfirm = emailConfirm ?: throw Util.missingProperty("emailConfirm", "email_confirm",
          reader),
      password = password ?: throw Util.missingProperty("password", "password", reader),
      username = username ?: throw Util.missingProperty("username", "username", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SignupRequestBody?) {
    // To write nullable values, wrap this adapter with nullSafe(); a null here throws before
    // anything is written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstname")
    stringAdapter.toJson(writer, value_.firstname)
    writer.name("lastname")
    stringAdapter.toJson(writer, value_.lastname)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("email_confirm")
    stringAdapter.toJson(writer, value_.emailConfirm)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.endObject()
  }
}
