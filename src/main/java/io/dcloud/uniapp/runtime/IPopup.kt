/*
 * A page that also carries a settable popup id.
 */
package io.dcloud.uniapp.runtime

interface IPopup : IPage {
    var popupId: String
}
