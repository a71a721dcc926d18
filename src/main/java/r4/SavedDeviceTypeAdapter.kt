/*
 * Converts SavedContactableDevice to and from JSON for Gson. The serializer and deserializer are
 * only null-checked: when one is present, this class's own tree-based code handles that direction;
 * when absent, the work goes to the next Gson adapter for the same type, looked up once and cached
 * in delegate. Reading parses the whole value into a JsonElement, may rebuild an object that lacks
 * name or ip, and then copies the fields onto the device's underscore properties. Writing builds a
 * JsonObject with the same keys that reading expects, so a written device reads back field for
 * field.
 */
package r4

import Q.SparseContext
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.internal.bind.SerializationDelegatingTypeAdapter
import com.google.gson.internal.bind.TypeAdapters
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import com.google.gson.stream.MalformedJsonException
import com.bravovik.remotefortcl.adapters.smart.devices.saveddevices.obj.SavedContactableDevice
import j6.AvatarTypes
import app.migration.SavedDeviceDeserializer
import app.migration.SavedDeviceSerializer
import u6.ServiceIdentifier
import java.io.EOFException
import java.io.IOException
import java.util.UUID
import java.util.regex.Pattern

class SavedDeviceTypeAdapter(
   val serializer: SavedDeviceSerializer?,
   val deserializer: SavedDeviceDeserializer?,
   val gson: Gson,
   val typeToken: TypeToken<SavedContactableDevice>,
   val skipPast: TypeAdapterFactory?,
   val isNullSafe: Boolean,
) : SerializationDelegatingTypeAdapter<SavedContactableDevice>() {
   /**
    * Filled lazily by read, write or getSerializationDelegate. Concurrent first calls may each
    * look it up, and the last assignment is kept.
    */
   @Volatile
   var delegate: TypeAdapter<SavedContactableDevice>? = null
   val context = SparseContext(22)

   override fun read(`in`: JsonReader): SavedContactableDevice? {
      if (this.deserializer == null) {
         // Passing skipPast to getDelegateAdapter makes Gson skip the factory that produced this
         // adapter, so the lookup cannot return this adapter again and recurse.
         val adapter: TypeAdapter<SavedContactableDevice> = this.delegate
            ?: this.gson.getDelegateAdapter(this.skipPast, this.typeToken)
                .also { this.delegate = it }
         return adapter.read(`in`)
      } else {
         // Stays true only when peek fails before any token is seen. This separates an empty
         // document from one cut off partway through a value.
         var isEmpty = true

         val element: JsonElement = try {
            `in`.peek()
            isEmpty = false
            TypeAdapters.JSON_ELEMENT.read(`in`)
         } catch (e: EOFException) {
            if (isEmpty) {
               JsonNull.INSTANCE
            } else {
               throw JsonSyntaxException(e)
            }
         } catch (e: MalformedJsonException) {
            throw JsonSyntaxException(e)
         } catch (e: IOException) {
            throw JsonIOException(e)
         } catch (e: NumberFormatException) {
            throw JsonSyntaxException(e)
         }

         // Without null-safety, a JSON null falls through to the object check below and throws.
         if (this.isNullSafe) {
            if (element.isJsonNull) {
               return null
            }
         }

         val typeOfT: java.lang.reflect.Type = this.typeToken.type
         if (element !is JsonObject) {
            throw IllegalStateException("Not a JSON Object: $element")
         } else {
            var jsonObject: JsonObject = element
            val initialName: String? = jsonObject.get("name")?.asString
            val initialIp: String? = jsonObject.get("ip")?.asString
            if (initialName == null || initialIp == null) {
               // Rebuild the object from its string values when name or ip is missing
               val repaired = JsonObject()

               for ((key, value) in jsonObject.entrySet()) {
                  if (value is JsonPrimitive && value.isString) {
                     // Strings that pass the Eb.w_2.J test with "Adapter" become adapterName. All
                     // other strings go on to the address and name checks.
                     if (Eb.w_2.J(value.asString, "Adapter", false)) {
                        repaired.addProperty("adapterName", value.asString)
                     } else {
                        val text: String = value.asString
                        // Strings that pass either Eb.o_2.S check are tested as addresses. Those
                        // matching neither pattern are dropped.
                        if (Eb.o_2.S(text, '.')
                           || Eb.o_2.S(value.asString, ':')) {
                           val candidate: String = value.asString
                           val ipv4Pattern: Pattern = Pattern.compile("^(?:[0-9]{1,3}\\.){3}[0-9]{1,3}$")
                           if (ipv4Pattern.matcher(candidate).matches()) {
                              repaired.addProperty("ip", value.asString)
                           } else {
                              val ipv6Pattern: Pattern = Pattern.compile("^([0-9a-fA-F]{0,4}:){1,7}[0-9a-fA-F]{0,4}$")
                              if (ipv6Pattern.matcher(candidate).matches()) {
                                 repaired.addProperty("ip", value.asString)
                              }
                           }
                        } else if (value.asString.length > 2) {
                           repaired.addProperty("name", value.asString)
                        } else {
                           repaired.add(key, value)
                        }
                     }
                  }
               }

               jsonObject = repaired
            }

            // A missing name, ip or adapterName makes the result null rather than throwing. This
            // also applies after a repair that found no match for one of them.
            val name: String = jsonObject.get("name")?.asString ?: return null
            // The nickname falls back to the name, so a device saved without one shows its name.
            val nickname: String = jsonObject.get("nickname")?.asString ?: name
            val ip: String = jsonObject.get("ip")?.asString ?: return null
            val backgroundColorName: String = jsonObject.get("backgroundColorName")?.asString ?: ""
            val adapterName: String = jsonObject.get("adapterName")?.asString ?: return null

            val platformName: String? = jsonObject.get("platformName")?.asString
            val avatarName: String = jsonObject.get("avatarName")?.asString
               ?: AvatarTypes.defaultAvatar.avatarName

            val token: String? = jsonObject.get("token")?.asString
            val lastConnectorName: String? = jsonObject.get("lastConnectorName")?.asString
            val lastConnectedPort: Int? = jsonObject.get("lastConnectedPort")?.asInt
            val macsText: String? = jsonObject.get("macs")?.asString
            // For example, "aa$bb" becomes ["aa","bb"]. A missing or empty string gives an empty
            // list.
            val macs: ArrayList<String> = if (macsText != null && macsText.isNotEmpty()) {
               // MACs are stored as one "$"-joined string. An empty string means no MACs.
               ArrayList(macsText.split("$"))
            } else {
               ArrayList()
            }

            // A device without an id gets a new random UUID on every read.
            val id: String = jsonObject.get("id")?.asString ?: UUID.randomUUID().toString()

            val identifiersObject: JsonObject? = jsonObject.get("serviceIdentifiers") as JsonObject?
            val serviceIdentifiers: MutableMap<String, ServiceIdentifier> = LinkedHashMap()
            if (identifiersObject != null) {
               for ((key, value) in identifiersObject.entrySet()) {
                  val identifierName = value.asString

                  try {
                     // Keys map to enum constants by name, matching what write stores. Names that
                     // are not constants are skipped silently.
                     serviceIdentifiers[key] = ServiceIdentifier.valueOf(identifierName)
                  } catch (e: IllegalArgumentException) {
                  }
               }
            }

            // The id and identifiers go through the constructor, and the remaining fields are set
            // afterwards on the mutable properties.
            val device = SavedContactableDevice(id, serviceIdentifiers = serviceIdentifiers)
            device._name = name
            device._ip = ip
            device._adapterName = adapterName
            device._platformName = platformName
            device._avatarName = avatarName
            device._nickname = nickname
            device._backgroundColorName = backgroundColorName
            device._lastConnectorName = lastConnectorName
            device._lastConnectedPort = lastConnectedPort
            device._token = token
            device._macs = macs
            return device
         }
      }
   }

   override fun write(out: JsonWriter, value: SavedContactableDevice?) {
      // With no serializer, writing goes entirely to the cached or looked-up delegate.
      if (this.serializer == null) {
         val adapter: TypeAdapter<SavedContactableDevice> = this.delegate
            ?: this.gson.getDelegateAdapter(this.skipPast, this.typeToken).also { this.delegate = it }
         adapter.write(out, value)
      } else if (!this.isNullSafe || value != null) {
         val typeOfT: java.lang.reflect.Type = this.typeToken.type
         val device: SavedContactableDevice = value as SavedContactableDevice
         val jsonObject = JsonObject()
         jsonObject.addProperty("name", device._name)
         jsonObject.addProperty("ip", device._ip)
         jsonObject.addProperty("adapterName", device._adapterName)
         jsonObject.addProperty("id", device.id)
         jsonObject.addProperty("platformName", device._platformName)
         jsonObject.addProperty("avatarName", device._avatarName)
         jsonObject.addProperty("nickname", device._nickname)
         jsonObject.addProperty("backgroundColorName", device._backgroundColorName)
         jsonObject.addProperty("lastConnectorName", device._lastConnectorName)
         val lastConnectedPort: Int? = device._lastConnectedPort
         // The port is written explicitly as JSON null when absent, because JsonPrimitive cannot
         // hold null.
         val portElement: JsonElement = if (lastConnectedPort == null) {
            JsonNull.INSTANCE
         } else {
            JsonPrimitive(lastConnectedPort)
         }

         jsonObject.add("lastConnectedPort", portElement)
         jsonObject.addProperty("token", device._token)
         // For example, ["aa","bb"] is written as "aa$bb" and an empty list as "", the inverse of
         // the split in read.
         jsonObject.addProperty("macs", device._macs.joinToString("$"))
         val identifiersObject = JsonObject()

         // Each identifier is written as its enum name, which read turns back into a constant with
         // valueOf.
         for ((key, identifier) in device._serviceIdentifiers) {
            identifiersObject.addProperty(key, identifier.name)
         }

         jsonObject.add("serviceIdentifiers", identifiersObject)
         // The finished tree is streamed in a single call, so the keys appear in the order they
         // were added.
         TypeAdapters.JSON_ELEMENT.write(out, jsonObject)
      } else {
         out.nullValue()
      }
   }

   /**
    * Returning this when a serializer exists makes any wrapper that asks for the serialization
    * delegate use this class's write. Otherwise it gets the same delegate that read and write use.
    */
   override fun getSerializationDelegate(): TypeAdapter<SavedContactableDevice> {
      if (this.serializer != null) {
         return this
      }

      return this.delegate
         ?: this.gson.getDelegateAdapter(this.skipPast, this.typeToken).also { this.delegate = it }
   }
}
