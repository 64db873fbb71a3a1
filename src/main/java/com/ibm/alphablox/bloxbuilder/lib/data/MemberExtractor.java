/*
 * Builds a MemberDataSet from the members of one dimension of a DataBlox's MDB metadata.
 * createDataSet resolves the dimension, then either takes its root members or finds the named
 * member and gathers the relatives chosen by the level attribute, optionally keeping one
 * generation level, and passes the array to createMemberDataSet. Each attribute setter stores its
 * value and, once a context is present, rebuilds the set at once, so setting several attributes
 * triggers several rebuilds. resolveDimension, getMemberRelatives and createMemberDataSet are
 * protected so a subclass can narrow each step.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataBloxBadConnectionException;
import com.alphablox.blox.DataBloxCannotConnectException;
import com.alphablox.blox.MDBDataException;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.MetaData;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.MDBMetaData;
import com.alphablox.blox.data.mdb.Member;
import com.ibm.alphablox.bloxbuilder.common.datatype.MemberLevel;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderException;
import com.ibm.alphablox.bloxbuilder.core.DataSet;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic extractor that populates a dataset based on a set of member relatives from a given MDB
 * DataBlox. The relatives are controlled by the following attributes:
 * <ul> 
 *   <li>dimensionName - The dimension the member must belong to
 *   <li>memberName - The name of the member whose relatives will be retrieved
 *   <li>level - One of CHILDREN, DESCENDANTS, SIBLINGS, LEAVES, SELF, or GENERATION
 *   <li>generationLevel - A positive integer specifying the generation level of the relatives. If
 *       null, all levels of relatives will be returned.
 * </ul> 
 */
public class MemberExtractor extends DataSetExtractor {
    
    private static final MemberLevel LEVEL_DEFAULT = MemberLevel.CHILDREN;
    
    /**
     * -1 means that no generation filter is set. The setter rejects zero and negative values, so
     * this value cannot clash with a real level.
     */
    private static final int GENERATION_LEVEL_DEFAULT = -1;
    
    // member attributes
    
    private String dimensionName;
    
    private String memberName;
    
    private MemberLevel memberLevel = LEVEL_DEFAULT;
    
    private int generationLevel = GENERATION_LEVEL_DEFAULT;
    
    
    /*
     **********************
     * Overridden methods *
     **********************
     */
    
    
    protected void resetAttributes() {
        // Clears the four attributes of this class before the superclass resets its own state.
        dimensionName = null;
        memberName = null;
        memberLevel = LEVEL_DEFAULT;
        generationLevel = GENERATION_LEVEL_DEFAULT;
        super.resetAttributes();
    }
    
    protected DataSet createDataSet() throws Exception {
        DataBlox dataBlox = getDataBlox();
        // Without a DataBlox there is nothing to read, so no data set is produced.
        if (dataBlox == null) {
            return null;
        }
        MemberDataSet memberDataSet = null;
        try {
            Dimension dimension = resolveDimension(dataBlox, dimensionName);
            // An unresolved dimension name throws an ExtractorException that carries the name as
            // its argument.
            if (dimension == null) {
                throw new ExtractorException(-58206,
                        new String[] { dimensionName });
            }
            Member[] members;
            // With no member name the set holds the dimension's root members, and neither the
            // level nor the generation filter is applied.
            if (memberName != null) {
                members = getMemberRelatives(dimension, memberName, memberLevel);
            }
            else {
                members = dimension.getRootMembers();
            }
            memberDataSet = createMemberDataSet(members);
        }
        catch (ServerBloxException e) {
            // Server failures are reported to the context rather than thrown, so the caller
            // receives null.
            getContext().error(e);
        }
        return memberDataSet;
    }
    
    protected boolean needToUpdateDataSet(DataChangedEvent evt) {
        // Only change events of type 1 trigger a rebuild; every other event type keeps the current
        // set.
        return evt.getType() == 1;
    }
    
    
    /*
     ********************
     * Attribute access *
     ********************
     */
    
    public String getDimensionName() {
        return dimensionName;
    }
    
    public void setDimensionName(String dimensionName) throws BloxBuilderException {
        this.dimensionName = dimensionName;
        // Values set while there is no context are only stored, and the first build uses them.
        if (getContext() != null) { // if inserted..
            updateDataSet();
        }
    }
    
    public String getMemberName() {
        return memberName;
    }
    
    public void setMemberName(String memberName) throws BloxBuilderException {
        this.memberName = memberName;
        if (getContext() != null) { // if inserted..
            updateDataSet();
        }
    }
    
    public MemberLevel getLevel() {
        return memberLevel;
    }
    
    public void setLevel(MemberLevel memberLevel) throws BloxBuilderException {
        this.memberLevel = memberLevel;
        if (getContext() != null) { // if inserted..
            updateDataSet();
        }
    }
    
    public Integer getGenerationLevel() {
        // The -1 sentinel is reported as null, which is also what setGenerationLevel accepts to
        // clear the filter.
        return (generationLevel == GENERATION_LEVEL_DEFAULT) ? null : new Integer(generationLevel);
    }
    
    public void setGenerationLevel(Integer generationLevel) throws BloxBuilderException {
        // null clears the filter. A value of zero or less throws with the value and the context as
        // arguments, before the field is assigned or a rebuild runs, so the old value stays in
        // force.
        if (generationLevel == null) {
            this.generationLevel = GENERATION_LEVEL_DEFAULT;
        }
        else if (generationLevel.intValue() <= 0) {
            throw new ExtractorException(-58213, new Object[] {
                    generationLevel, getContext() });
        }
        else {
            this.generationLevel = generationLevel.intValue();
        }
        if (getContext() != null) { // if inserted..
            updateDataSet();
        }
    }
    
    /*
     *****************
     * Member access *
     *****************
     */
    
    private Member[] getSiblings(Dimension dimension, Member member) throws DataBloxBadConnectionException, 
            MDBDataException {
        if (member == null) {
            return null;
        }
        // Generation level 1 is treated as the root level, so the siblings are the dimension's
        // root members; otherwise they are the parent's children. In both cases the result
        // includes the member itself.
        if (member.getGenerationLevel() == 1) {
            return dimension.getRootMembers();
        }
        else {
            return member.getParent().getChildren();
        }
    }
    
    protected Member[] getMemberRelatives(Dimension dimension, String memberName,
            MemberLevel level) throws DataBloxBadConnectionException, MDBDataException, 
            ExtractorException {
        // make sure the memberName is resolved
        Member member = findMember(dimension.getRootMembers(), memberName);
        if (member == null) {
            throw new ExtractorException(-58207,
                    new String[] { memberName, dimensionName });
        }
        Member[] members = null;
        // Each level maps to one member call. A null level, or one that matches no branch, leaves
        // members null; that null skips the generation filter and yields a data set with no rows.
        if (level == MemberLevel.CHILDREN) {
            members = member.getChildren();
        }
        else if (level == MemberLevel.DESCENDANTS) {
            members = member.getAllDescendants();
        }
        else if (level == MemberLevel.SIBLINGS) {
            members = getSiblings(dimension, member);
        }
        else if (level == MemberLevel.LEAVES) {
            members = member.getAllLeafDescendants();
        }
        else if (level == MemberLevel.SELF) {
            members = new Member[] { member };
        }
        else if (level == MemberLevel.GENERATION) {
            // GENERATION gathers the children of the parent and of each of the parent's siblings.
            // Example: parent P with siblings P, Q and R and children p1, q1, q2 and r1 gives p1,
            // q1, q2, r1, with P's own children placed first.
            Member parent = member.getParent();
            // A member without a parent sits at the top, so its generation is the root members.
            if (parent == null) {
                members = dimension.getRootMembers();
            }
            else {
                Member[] tempMembers = parent.getChildren();
                Member[] siblings = getSiblings(dimension, parent);
                for (int i = 0; i < siblings.length; i++) { 
                    // Siblings are compared by unique name so the parent's children, already in
                    // the array, are not added twice.
                    if ((siblings[i] != null) && 
                            (!siblings[i].getUniqueName().equals(parent.getUniqueName()))) {
                        Member[] children = siblings[i].getChildren();
                        // The array is grown by copying once per sibling, which keeps earlier
                        // results first.
                        Member[] temp = new Member[tempMembers.length + children.length];
                        System.arraycopy(tempMembers, 0, temp, 0, tempMembers.length);
                        System.arraycopy(children, 0, temp, tempMembers.length, children.length);
                        tempMembers = temp;
                    }
                }
                members = tempMembers;
            }
        }
        // A positive generationLevel keeps only members whose own level equals it. For example,
        // with generationLevel 3, members at levels 2, 3, 3 and 4 reduce to the two at level 3.
        if (members != null && generationLevel > 0) {
            List matchingMembers = new ArrayList();
            for (int i = 0; i < members.length; i++) {
                Member current = members[i];
                if (current.getGenerationLevel() == generationLevel) {
                    matchingMembers.add(current);
                }
            }
            members = (Member[]) matchingMembers.toArray(new Member[matchingMembers.size()]);
        }
        return members;
    }
    
    /**
     * Recursively search the member tree for a member with the specified uniqueName.
     */
    private Member findMember(Member[] members, String uniqueName)
            throws DataBloxBadConnectionException, MDBDataException {
        // Each member is tested before the search descends into its children, so the first match
        // in depth-first order wins. Recursion depth equals the depth of the member tree.
        for (int i = 0; i < members.length; i++) {
            if (uniqueName.equals(members[i].getUniqueName())) {
                return members[i];
            }
            Member found = findMember(members[i].getChildren(), uniqueName);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
    
    /*
     **********************
     * MDB-specific stuff *
     **********************
     */
    
    /**
     * Resolve the specified dimension name through the DataBlox metadata.
     * 
     * @throws ExtractorException
     *         if the DataBlox metadata is not of an MDB type
     */
    protected Dimension resolveDimension(DataBlox dataBlox, String dimensionName)
            throws DataBloxCannotConnectException, ServerBloxException, ExtractorException {
        MetaData metadata = dataBlox.getMetaData();
        // Only MDB metadata can resolve dimensions. Any other metadata kind throws, with the
        // context's string form as the argument.
        if (!(metadata instanceof MDBMetaData)) {
            throw new ExtractorException(-58202,
                    new String[] { getContext().toString() });
        }
        return ((MDBMetaData) metadata).resolveDimension(dimensionName);
    }
    
    /**
     * Create a MemberDataSet instance with the specified list of members.
     * 
     * @throws Exception
     */
    protected MemberDataSet createMemberDataSet(Member[] members) throws Exception {
        // ResultSetMemberExtractor overrides this step to keep only the members present in the
        // result set.
        return new MemberDataSet(getContext(), members);
    }

}
