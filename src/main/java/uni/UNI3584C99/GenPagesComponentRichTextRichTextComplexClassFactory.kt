/*
 * Lambda that wraps a given component internal instance in a new
 * GenPagesComponentRichTextRichTextComplex.
 */
package uni.UNI3584C99

import io.dcloud.uniapp.vue.ComponentInternalInstance

val GenPagesComponentRichTextRichTextComplexClassFactory = { instance: ComponentInternalInstance -> GenPagesComponentRichTextRichTextComplex(instance)
}
