// Stand-in for the analytics server API: the client request a blox renders for.
package com.alphablox.blox;

/**
 * Only passed through to the blox render methods; a host may pass null.
 */
public class BloxRequest {
}
