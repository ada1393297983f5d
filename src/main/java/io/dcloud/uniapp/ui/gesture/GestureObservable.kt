/*
 * Lets a component expose and register the dispatcher that handles its touch input.
 */
package io.dcloud.uniapp.ui.gesture

public interface GestureObservable {


  fun getGestureDispatcher(): GestureDispatcher?

  fun registerGesture(gesture: GestureDispatcher)

}
