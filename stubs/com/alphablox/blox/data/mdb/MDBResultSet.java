// Stand-in for the analytics server API: the result of a multidimensional query.
package com.alphablox.blox.data.mdb;

import com.alphablox.blox.MDBDataException;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.util.DataException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Axes in query order (0 columns, 1 rows), then the slicer axis; cells addressed column first.
 */
public class MDBResultSet implements ResultSet {

	/**
	 * Only a small part of MDX is parsed here: the COLUMNS and ROWS axes, member names, tuples and
	 * ".children". MDX itself also allows further axes, such as PAGES and CHAPTERS, and many set
	 * functions. A query that uses them fails here with a DataException.
	 */
	private static final Pattern QUERY = Pattern.compile(
		"\\s*SELECT\\s*(.*?)\\s*\\bFROM\\s*\\[([^\\]]*)\\]\\s*(?:WHERE\\s*(.*?))?\\s*",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern AXIS = Pattern.compile(
		"\\s*\\{(.*?)\\}\\s*ON\\s+(COLUMNS|ROWS)\\s*(?:,|$)",
		Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private Cube cube;
	private Axis[] axes;
	private Cells cells;

	/**
	 * Runs "SELECT {...} ON COLUMNS, {...} ON ROWS FROM [Cube] WHERE (...)" against the cubes. A
	 * set lists member unique names, "&lt;member&gt;.children" and tuples "(&lt;member&gt;, ...)".
	 * selectedMembers maps a dimension unique name to members; the first replaces that
	 * dimension's slicer member.
	 */
	public MDBResultSet(Cube[] cubes, String query, Map selectedMembers) throws DataException {
		Matcher matcher = QUERY.matcher(query);
		if (!matcher.matches()) {
			throw new DataException("Cannot parse the query: " + query);
		}
		for (int i = 0; i < cubes.length && cube == null; i++) {
			if (cubes[i].getName().equals(matcher.group(2))) {
				cube = cubes[i];
			}
		}
		if (cube == null) {
			throw new DataException("Unknown cube [" + matcher.group(2) + "]");
		}
		List[] sets = new List[2];
		String axesText = matcher.group(1);
		Matcher axis = AXIS.matcher(axesText);
		for (int position = 0; position < axesText.length(); position = axis.end()) {
			if (!axis.find(position) || axis.start() != position) {
				throw new DataException("Cannot parse the axes: " + axesText);
			}
			sets[axis.group(2).equalsIgnoreCase("COLUMNS") ? 0 : 1] = parseSet(axis.group(1));
		}
		if (sets[0] == null && sets[1] != null) {
			throw new DataException("Rows without columns: " + query);
		}
		List axisList = new ArrayList();
		for (int i = 0; i < sets.length && sets[i] != null; i++) {
			axisList.add(createAxis(i, sets[i]));
		}
		List slicer = new ArrayList();
		if (matcher.group(3) != null) {
			String where = matcher.group(3).trim();
			if (where.startsWith("(") && where.endsWith(")")) {
				where = where.substring(1, where.length() - 1);
			}
			Member[] members = resolve(split(where));
			for (int i = 0; i < members.length; i++) {
				Member[] selected = (Member[]) selectedMembers.get(members[i].getDimension().getUniqueName());
				if (selected != null && selected.length > 0) {
					members[i] = selected[0];
				}
			}
			slicer.add(members);
		}
		axisList.add(createAxis(axisList.size(), slicer));
		axes = (Axis[]) axisList.toArray(new Axis[axisList.size()]);
		cells = createCells();
	}

	public Cube[] getCubes() {
		return new Cube[] { cube };
	}

	public Axis[] getAxes() {
		return axes.clone();
	}

	/** Null when there is no such axis. */
	public Axis getAxis(int index) {
		return index >= 0 && index < axes.length ? axes[index] : null;
	}

	/** The last axis; 0 when the query has no column or row axis. */
	public int getSlicerAxisIndex() {
		return axes.length - 1;
	}

	public Cells getCells() {
		return cells;
	}

	/** A dimension on any axis, by unique or display name; null when none. */
	public AxisDimension resolveAxisDimension(String name) {
		for (int i = 0; i < axes.length; i++) {
			for (int j = 0; j < axes[i].getDimensionCount(); j++) {
				AxisDimension dimension = axes[i].getDimension(j);
				if (dimension.getUniqueName().equals(name) || dimension.getDisplayName().equals(name)) {
					return dimension;
				}
			}
		}
		return null;
	}

	/** A member of any tuple of any axis; null when none, unless mustExist. */
	public TupleMember resolveTupleMember(String uniqueName, boolean mustExist) throws MDBDataException {
		for (int i = 0; i < axes.length; i++) {
			for (int j = 0; j < axes[i].getTupleCount(); j++) {
				Tuple tuple = axes[i].getTuple(j);
				for (int k = 0; k < tuple.getMemberCount(); k++) {
					if (tuple.getMember(k).getUniqueName().equals(uniqueName)) {
						return tuple.getMember(k);
					}
				}
			}
		}
		if (mustExist) {
			throw new MDBDataException("Member " + uniqueName + " is not in the result set");
		}
		return null;
	}

	/** A list of member tuples; the empty set "{}" holds one empty tuple. */
	private List parseSet(String text) throws DataException {
		List tuples = new ArrayList();
		String[] items = split(text);
		if (items.length == 0) {
			tuples.add(new Member[0]);
		}
		for (int i = 0; i < items.length; i++) {
			String item = items[i];
			if (item.startsWith("(") && item.endsWith(")")) {
				tuples.add(resolve(split(item.substring(1, item.length() - 1))));
			} else if (item.toLowerCase().endsWith(".children")) {
				Member[] children = resolve(new String[] { item.substring(0, item.length() - 9) })[0].getChildren();
				for (int j = 0; j < children.length; j++) {
					tuples.add(new Member[] { children[j] });
				}
			} else {
				tuples.add(resolve(new String[] { item }));
			}
		}
		return tuples;
	}

	private Member[] resolve(String[] names) throws DataException {
		Member[] members = new Member[names.length];
		for (int i = 0; i < names.length; i++) {
			members[i] = cube.findMember(names[i].trim());
			if (members[i] == null) {
				throw new DataException("Unknown member " + names[i] + " in cube [" + cube.getName() + "]");
			}
		}
		return members;
	}

	/** Splits at the commas outside brackets and parentheses. */
	private static String[] split(String text) {
		List parts = new ArrayList();
		boolean inName = false;
		int depth = 0;
		int start = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (inName) {
				inName = c != ']';
			} else if (c == '[') {
				inName = true;
			} else if (c == '(') {
				depth++;
			} else if (c == ')') {
				depth--;
			} else if (c == ',' && depth == 0) {
				parts.add(text.substring(start, i).trim());
				start = i + 1;
			}
		}
		String last = text.substring(start).trim();
		if (last.length() > 0 || !parts.isEmpty()) {
			parts.add(last);
		}
		return (String[]) parts.toArray(new String[parts.size()]);
	}

	/** The dimensions of an axis are those of its first tuple; every tuple must have the same. */
	private Axis createAxis(int index, List memberTuples) throws DataException {
		AxisDimension[] dimensions = new AxisDimension[0];
		Tuple[] tuples = new Tuple[memberTuples.size()];
		for (int i = 0; i < tuples.length; i++) {
			Member[] members = (Member[]) memberTuples.get(i);
			if (i == 0) {
				dimensions = new AxisDimension[members.length];
				for (int j = 0; j < members.length; j++) {
					dimensions[j] = new AxisDimension(members[j].getDimension());
				}
			}
			if (members.length != dimensions.length) {
				throw new DataException("The tuples of axis " + index + " differ in their dimensions");
			}
			TupleMember[] tupleMembers = new TupleMember[members.length];
			for (int j = 0; j < members.length; j++) {
				if (!members[j].getDimension().getUniqueName().equals(dimensions[j].getUniqueName())) {
					throw new DataException("The tuples of axis " + index + " differ in their dimensions");
				}
				tupleMembers[j] = new TupleMember(members[j], dimensions[j]);
			}
			tuples[i] = new Tuple(tupleMembers);
		}
		return new Axis(index, dimensions, tuples);
	}

	/** Each cell holds the cube value at its column, row and slicer members. */
	private Cells createCells() {
		Axis slicer = axes[axes.length - 1];
		Tuple[] none = { new Tuple(new TupleMember[0]) };
		Tuple[] columns = axes.length > 1 ? tuples(axes[0]) : none;
		Tuple[] rows = axes.length > 2 ? tuples(axes[1]) : none;
		Tuple slicerTuple = slicer.getTupleCount() > 0 ? slicer.getTuple(0) : none[0];
		Cell[][] grid = new Cell[columns.length][rows.length];
		for (int column = 0; column < columns.length; column++) {
			for (int row = 0; row < rows.length; row++) {
				List cellTuples = new ArrayList();
				if (axes.length > 1) {
					cellTuples.add(columns[column]);
				}
				if (axes.length > 2) {
					cellTuples.add(rows[row]);
				}
				cellTuples.add(slicerTuple);
				Set names = new HashSet();
				for (int i = 0; i < cellTuples.size(); i++) {
					Tuple tuple = (Tuple) cellTuples.get(i);
					for (int j = 0; j < tuple.getMemberCount(); j++) {
						names.add(tuple.getMember(j).getUniqueName());
					}
				}
				grid[column][row] = new Cell(cube.getValue(names),
					(Tuple[]) cellTuples.toArray(new Tuple[cellTuples.size()]));
			}
		}
		return new Cells(grid);
	}

	private static Tuple[] tuples(Axis axis) {
		Tuple[] tuples = new Tuple[axis.getTupleCount()];
		for (int i = 0; i < tuples.length; i++) {
			tuples[i] = axis.getTuple(i);
		}
		return tuples;
	}
}
