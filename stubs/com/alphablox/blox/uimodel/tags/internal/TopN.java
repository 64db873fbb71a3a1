// Stand-in for the analytics server API: Top N analysis (the rows with the largest values).
package com.alphablox.blox.uimodel.tags.internal;

import com.alphablox.blox.uimodel.tags.analysis.AbstractAnalysis;

public class TopN extends AbstractAnalysis {
}
