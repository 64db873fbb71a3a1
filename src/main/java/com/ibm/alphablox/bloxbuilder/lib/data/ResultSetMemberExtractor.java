/*
 * Narrows MemberExtractor to the DataBlox's current MDB result set. The dimension must lie on a
 * result set axis, the named member must be a tuple member, and only relatives found among the
 * tuple members reach the data set. resolveDimension stores the result set in a field that the
 * later steps read, so it must run first in each build, as the inherited createDataSet ensures;
 * destroy clears that field. Rebuilds happen on change events of type 1, 2 or 5, not only type 1.
 */
package com.ibm.alphablox.bloxbuilder.lib.data;

import com.alphablox.blox.DataBlox;
import com.alphablox.blox.DataBloxBadConnectionException;
import com.alphablox.blox.DataBloxCannotConnectException;
import com.alphablox.blox.MDBDataException;
import com.alphablox.blox.ServerBloxException;
import com.alphablox.blox.data.DataChangedEvent;
import com.alphablox.blox.data.ResultSet;
import com.alphablox.blox.data.mdb.Dimension;
import com.alphablox.blox.data.mdb.MDBResultSet;
import com.alphablox.blox.data.mdb.Member;
import com.ibm.alphablox.bloxbuilder.common.datatype.MemberLevel;
import com.ibm.alphablox.bloxbuilder.core.data.ExtractorException;

import java.util.ArrayList;
import java.util.List;

/**
 * This extractor is similar to {@link MemberExtractor} except that it populates DataSets only with
 * members that are visible in the data blox's "current result set".
 */
public class ResultSetMemberExtractor extends MemberExtractor {
    
    // extractor state
    
    private MDBResultSet mdbResultSet;
    
    
    /*
     **********************
     * Overridden methods *
     **********************
     */
    
    
    public void destroy() throws Exception {
        mdbResultSet = null;
        super.destroy();
    }
    
    /**
     * Resolve the specified dimension name, provided the dimension is visible on an axis of the
     * "current result set" of this extractor's data blox. Throws an ExtractorException if not
     * visible.
     */
    protected Dimension resolveDimension(DataBlox dataBlox, String dimensionName)
            throws DataBloxCannotConnectException, ServerBloxException, ExtractorException {
        ResultSet resultSet = dataBlox.getResultSet();
        if (!(resultSet instanceof MDBResultSet)) {
            throw new ExtractorException(-58202,
                    new String[] { getContext().toString() });
        }
        // Kept for getMemberRelatives and createMemberDataSet, which run later in the same build.
        // If it is unset, the first throws and the second yields an empty set.
        mdbResultSet = (MDBResultSet) resultSet;
        if (mdbResultSet.resolveAxisDimension(dimensionName) != null) {
            return super.resolveDimension(dataBlox, dimensionName);
        }
        else {
            throw new ExtractorException(-58211,
                    new String[] { dimensionName });
        }
    }
    
    protected Member[] getMemberRelatives(Dimension dimension, String memberName,
            MemberLevel level) throws DataBloxBadConnectionException, MDBDataException, 
            ExtractorException {
        // The member must resolve as a tuple member of the result set before its relatives are
        // gathered from the full dimension tree.
        if (mdbResultSet != null && mdbResultSet.resolveTupleMember(memberName, false) != null) {
            return super.getMemberRelatives(dimension, memberName, level);
        }
        else {
            throw new ExtractorException(-58212,
                    new String[] { memberName, getDimensionName() });
        }
    }
    
    protected MemberDataSet createMemberDataSet(Member[] members) throws Exception {
        List list = new ArrayList();
        // Each relative is checked on its own, so members outside the visible tuples are dropped.
        // The root members used when no member name is set are filtered the same way. With no
        // result set or a null array, the set has no rows.
        if (members != null && mdbResultSet != null) {
            for (int i = 0; i < members.length; i++) {
                Member member = members[i];
                if (mdbResultSet.resolveTupleMember(member.getUniqueName(), false) != null) {
                    list.add(member);
                }
            }
        }
        return new MemberDataSet(getContext(), (Member[]) list.toArray(new Member[list.size()]));
    }
    
    protected boolean needToUpdateDataSet(DataChangedEvent evt) {
        int eventType = evt.getType();
        return eventType == 2
                || eventType == 1 
                || eventType == 5;
    }

}
