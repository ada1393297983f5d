/*
 * Buffers RenderTasks for one IComponent in five lists: create, remove, layout, update and other.
 * Each exec method runs only its own list against that component, so the caller chooses the order
 * of the phases.
 */
package io.dcloud.uniapp.ui

import io.dcloud.uniapp.ui.component.IComponent

/**
 * The render tasks queued for one component in one batch, kept per phase in queue order.
 */
class RenderTaskSet(val component: IComponent) {
    private val createTasks = mutableListOf<RenderTask>()
    private val removeTasks = mutableListOf<RenderTask>()
    private val layoutTasks = mutableListOf<RenderTask>()
    private val updateTasks = mutableListOf<RenderTask>()
    private val otherTasks = mutableListOf<RenderTask>()

    /**
     * Each add method returns the list's add result, which is true for these lists.
     */
    fun addCreateTask(task: RenderTask) = createTasks.add(task)
    fun addRemoveTask(task: RenderTask) = removeTasks.add(task)
    fun addLayoutTask(task: RenderTask) = layoutTasks.add(task)
    fun addUpdateTask(task: RenderTask) = updateTasks.add(task)
    fun addOtherTask(task: RenderTask) = otherTasks.add(task)

    fun execCreate() = exec(createTasks)
    fun execRemove() = exec(removeTasks)
    fun execLayout() = exec(layoutTasks)
    fun execUpdate() = exec(updateTasks)
    fun execOther() = exec(otherTasks)

    private fun exec(tasks: MutableList<RenderTask>) {
        // A task may queue another one for this phase, so the list is copied and emptied first.
        val list = tasks.toList()
        // A task queued while the loop runs waits for the next call of the same exec method.
        tasks.clear()
        for (task in list) {
            task.exec(component)
        }
    }

    /**
     * Drops every pending task in all five phases without running any of them.
     */
    fun clear() {
        createTasks.clear()
        removeTasks.clear()
        layoutTasks.clear()
        updateTasks.clear()
        otherTasks.clear()
    }
}
