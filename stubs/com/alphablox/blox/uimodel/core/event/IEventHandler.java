// Stand-in for the analytics server API: marker of UI model event handlers.
package com.alphablox.blox.uimodel.core.event;

/**
 * A handler defines public boolean handle&lt;Event&gt;(&lt;Event&gt;) methods for the events it takes
 * (handleClickEvent, handleContentsChangedEvent, handleSelectionChangedEvent, handleSelectedEvent,
 * handleRightClickEvent); a Controller finds them by name.
 */
public interface IEventHandler {
}
