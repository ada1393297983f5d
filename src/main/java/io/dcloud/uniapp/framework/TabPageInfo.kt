/*
 * A mutable holder pairing a BasePage with its isFirst flag.
 */
package io.dcloud.uniapp.framework

open class TabPageInfo (
  page: BasePage,
isFirst: Boolean
) {
  var page: BasePage = page;
  var isFirst: Boolean = isFirst;
}
