/*
 * A DOM task subtype that adds no members to IDomTask.
 */
package io.dcloud.uniapp.interfaces

interface IFinishTask : IDomTask
