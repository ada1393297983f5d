/*
 * Lambda that wraps a given component internal instance in a new
 * GenPagesComponentRichTextRichTextTags.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentRichTextRichTextTagsClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentRichTextRichTextTags(instance)
}
