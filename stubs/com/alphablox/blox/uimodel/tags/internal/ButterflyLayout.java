// Stand-in for the analytics server API: butterfly layout of a data view.
package com.alphablox.blox.uimodel.tags.internal;

import com.alphablox.blox.uimodel.tags.layout.AbstractLayout;

public class ButterflyLayout extends AbstractLayout {
}
