package io.dcloud.uniapp.runtime

/**
 * input键盘高度变化事件的event.detail
 * @property height 键盘高度
 * @property duration 键盘改变时长 ms
 */
class InputKeyboardHeightChangeEventDetail(var height:Float,var duration:Int){}
