package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.TypeAdapter

/** Builds the JSON parser the saved-device store reads and writes its records with. */
class JsonParserBuilder {
    private val builder = GsonBuilder()

    fun add(adapter: TypeAdapterEntry<*>) {
        builder.registerTypeAdapter(adapter.type, adapter.adapter)
    }

    fun build(): JsonParser = JsonParser(builder.create())
}

/** A type adapter together with the class it reads and writes. */
open class TypeAdapterEntry<T>(val type: Class<T>, val adapter: TypeAdapter<T>)

class JsonParser(private val gson: Gson) {
    fun <T> fromJson(type: Class<T>, json: String): T? = gson.fromJson(json, type)

    fun <T> toJson(type: Class<T>, value: T): String = gson.toJson(value, type)
}
