// Stand-in for the analytics server API: Bottom N analysis (the rows with the smallest values).
package com.alphablox.blox.uimodel.tags.internal;

import com.alphablox.blox.uimodel.tags.analysis.AbstractAnalysis;

public class BottomN extends AbstractAnalysis {
}
