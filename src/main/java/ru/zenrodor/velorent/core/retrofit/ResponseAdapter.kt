package ru.zenrodor.velorent.core.retrofit

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

import ru.zenrodor.velorent.core.pojo.BaseAnswer

/**
 * Deserializer for [BaseAnswer]; ignores the JSON and returns an empty instance
 */

class ResponseAdapter : JsonDeserializer<BaseAnswer> {
    override fun deserialize(json: JsonElement?,
                             typeOfT: Type?,
                             context: JsonDeserializationContext?): BaseAnswer {
        // json, typeOfT and context are never read, so every payload yields the same
        // default-constructed answer.
        return BaseAnswer()
    }
}
