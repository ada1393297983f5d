/*
 * Plain data record with eight non-null mutable properties: plugin id, image link, name, intro,
 * score, string tags, update date and author name. Each property is marked @JsonNotNull for JSON
 * mapping.
 */
package uni.UNI3584C99

import io.dcloud.uts.JsonNotNull
import io.dcloud.uts.UTSArray
import io.dcloud.uts.UTSObject

open class ListItem5 (
    @JsonNotNull
    open var plugin_id: Number,
    @JsonNotNull
    open var plugin_img_link: String,
    @JsonNotNull
    open var plugin_name: String,
    @JsonNotNull
    open var plugin_intro: String,
    @JsonNotNull
    open var score: Number,
    @JsonNotNull
    open var tags: UTSArray<String>,
    @JsonNotNull
    open var update_date: String,
    @JsonNotNull
    open var author_name: String,
) : UTSObject()
