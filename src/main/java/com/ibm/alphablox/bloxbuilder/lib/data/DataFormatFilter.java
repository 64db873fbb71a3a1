/*
 * Wraps an input data set so that one named column's values are returned as formatted strings
 * while every other column passes through unchanged. The setters store the column name, pattern
 * and format type and call dataSetChanged so the containing extractor rebuilds its output. Each
 * rebuild creates a new FormattedDataSet, which reads these attributes once and builds its
 * formatter, so later changes only apply after that rebuild.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.ibm.alphablox.bloxbuilder.common.datatype.FormatType;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;
import com.ibm.icu.text.DecimalFormat;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.text.UFormat;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * This data set filter formats the data in a particular column of another data set.
 * 
 * 
 */
public class DataFormatFilter extends DataSetFilter {
    
    private static final FormatType FORMAT_DEFAULT = FormatType.MESSAGE;
    /**
     * With the message type and no pattern, "{0}" renders the cell value alone through a
     * locale-aware MessageFormat.
     */
    private static final String DEFAULT_MSG_PATTERN = "{0}";

	/* initialized in resetAttributes() */
	private String formatColumnName;
	private String pattern = null;
	private FormatType formatType = FORMAT_DEFAULT;
	
	/**
	 * Only the column name and pattern are cleared here; formatType keeps its current value.
	 */
	protected void resetAttributes() {
		formatColumnName = null;
		pattern = null;
	}
	
	protected DataSet createDataSet(DataSet input) throws Exception {
		return new FormattedDataSet(input);
	}
	
	public String getFormatColumnName() {
		return formatColumnName;
	}
	
	public void setFormatColumnName(String formatColumnName) throws Exception {
		this.formatColumnName = formatColumnName;
		// Notifies the extractor found during initialize, if any, so a new wrapped data set is
		// built with this column.
		dataSetChanged();
	}
	
	public String getPattern() {
		return pattern;
	}
	
	public void setPattern(String pattern) throws Exception {
		this.pattern = pattern;
		dataSetChanged();
	}
    /**
     * Gets the value of the formatType property.
     * 
     * @return    <code>formatType</code>    type of format
     */
    public FormatType getFormatType() {
        return formatType;
    }
    /**
     * Sets the value of the formatType property.
     * 
     * FormatType defaults to <code>message</code> if not specified.
     * 
     * @param   <code>formatType</code>  type of format
     */
    public void setFormatType(FormatType formatType) throws Exception {
        this.formatType = formatType;
        dataSetChanged();
    }
    
	
	private class FormattedDataSet extends IdentityDataSet {
		/**
		 * -1 matches no real column, so when no column name is set every value passes through
		 * unformatted.
		 */
		private int columnIndex = -1;
		private UFormat formatter;
		/* the format type the formatter was made for */
		private FormatType formatType;
		
		public FormattedDataSet(DataSet input) throws ExtractorException {
			super(input);
			String formatColumnName = getFormatColumnName();
			if (formatColumnName != null) {
				// translate column name to column index
				columnIndex = super.getColumnIndex(formatColumnName);
				// An unknown column name stops the build rather than leaving the data unformatted
				// without notice.
				if (columnIndex < 0) {
					throw new ExtractorException(-58209, 
						new String[] { getContext().toString(), formatColumnName });
				}
			}
            // getCellValue compares against this copy, so the behavior stays tied to the formatter
            // built below.
            formatType = getFormatType();
            String pattern = getPattern();
			Locale locale = getContext().getLocale();
            if (formatType == FormatType.MESSAGE) {
                if (pattern != null) {
                    // For example, pattern "{0} units" turns a cell value of 5 into "5 units".
                    formatter = new MessageFormat(pattern, locale);
                }
                else {
                    formatter = new MessageFormat(DEFAULT_MSG_PATTERN, locale);
                }
            } else if (formatType == FormatType.NUMBER) {
                formatter = NumberFormat.getNumberInstance(locale);
                // Any pattern is applied only when the locale's instance is a DecimalFormat;
                // otherwise the locale's default number format is used.
                if (formatter instanceof DecimalFormat && pattern != null) {
    				((DecimalFormat) formatter).applyPattern(pattern);
    			}
            } else if (formatType == FormatType.DATE && (pattern != null)) {
                formatter = new SimpleDateFormat(pattern, locale);
            }
		}

		public Object getCellValue(int row, int column) throws Exception {
			if (column == columnIndex) {
                // Dates are recognized by the declared column type: a Calendar column is converted
                // with getTime and a Date column is used directly; other types or null cells fall
                // through to the raw value at the end.
                if (formatType.equals(FormatType.DATE)) {
                    Class type = super.getColumnType(column);
        			Date dateValue = null;
        			if (type != null && Calendar.class.isAssignableFrom(type)) {
        				Calendar calendarValue = (Calendar) super.getCellValue(row, column);
        				dateValue = (calendarValue != null) ? calendarValue.getTime() : null;
        			} else if (type != null && Date.class.isAssignableFrom(type)) {
        				dateValue = (Date) super.getCellValue(row, column);
        			}
        			if (dateValue!= null) {
        				if (formatter == null) {
                         	return dateValue.toString();
                        } else {
                            return formatter.format(dateValue);
                        }
        			}                    
                } else if (formatType == FormatType.NUMBER) {
                    Class type = super.getColumnType(column);
                    Number numberValue = null;
        			// Only columns declared as a Number subtype are formatted; others, and null
        			// cells, return the raw value.
        			if (type != null && Number.class.isAssignableFrom(type)) {
        				numberValue = (Number) super.getCellValue(row, column);
        			}
                    if (numberValue != null) {
                        return formatter.format(numberValue);
                    }
        		} else if (formatType == FormatType.MESSAGE) {
                    // The cell value becomes argument {0} of the message whatever the column type,
                    // so even a null cell is formatted.
                    return formatter.format(new Object[] {super.getCellValue(row, column) });
                }
			}
			return super.getCellValue(row, column);
		}
		
		/**
		 * Reports String for the formatted column whatever type the input declares.
		 */
		public Class getColumnType(int column) throws Exception {
			if (column == columnIndex) {
				return String.class;
			}
			return super.getColumnType(column);
		}
		
		public Class getColumnType(String columnName) throws Exception {
			int index = super.getColumnIndex(columnName);
			// The name is resolved to an index so name and index lookups agree; the index >= 0
			// test keeps an unknown name (-1) from matching when no column is formatted (also -1).
			if (index >= 0 && index == columnIndex) {
				return String.class;
			}
			return super.getColumnType(columnName);
		}
		
	}
}
