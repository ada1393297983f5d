/*
 * Holds a mutable Float height and a String value as an event detail.
 */
package io.dcloud.uniapp.runtime

class InputFocusEventDetail(var height:Float,var value:String){

}
