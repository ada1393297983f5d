/*
 * Refresher details, holding only the vertical delta dy.
 */
package io.dcloud.uniapp.runtime

class RefresherEventDetail(var dy: Float)
