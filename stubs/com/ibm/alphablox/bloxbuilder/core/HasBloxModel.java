// Stand-in for the host report framework: a component that exposes its blox's UI model.
package com.ibm.alphablox.bloxbuilder.core;

import com.alphablox.blox.uimodel.BloxModel;

public interface HasBloxModel {

	BloxModel getBloxModel() throws Exception;
}
