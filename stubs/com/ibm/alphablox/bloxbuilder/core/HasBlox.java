// Stand-in for the host report framework: a component that wraps a blox.
package com.ibm.alphablox.bloxbuilder.core;

import com.alphablox.blox.Blox;

public interface HasBlox {

	Blox getBlox();
}
