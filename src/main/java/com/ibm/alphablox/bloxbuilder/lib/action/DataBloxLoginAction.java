package com.ibm.alphablox.bloxbuilder.lib.action;

import com.ibm.alphablox.bloxbuilder.common.datatype.Password;
import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Component;
import com.ibm.alphablox.bloxbuilder.core.ComponentContext;
import com.ibm.alphablox.bloxbuilder.core.action.ActionException;
import com.ibm.alphablox.bloxbuilder.lib.component.DataBloxComponent;

/**
 * This action provides a reusable way to specify that a user needs to login to a specific data source.
 * When this action is executed, first the valid DataBloxComponent is looked up.
 * Then the DataBloxComponent is validated. Then the login() method which accepts userName/password
 * is called for the DataBloxComponent.
 *
 */

public class DataBloxLoginAction implements Action {

    /**
     * The DataBlox component is found by this id relative to the event's context, not the
     * action's.
     */
    private String dataBloxComponentID;
    private String dataSourceName;
    private String userName;
    private Password password;
    private ActionContext context;
    /**
     * Cached after the first successful lookup and cleared whenever the id changes.
     */
    private ComponentContext dataBloxComponentContext;

    public void initialize(ActionContext ctx) throws Exception {
        this.context = ctx;
    }

    public void destroy() throws Exception {
        dataBloxComponentID = null;
        dataSourceName = null;
        userName = null;
        password = null;
        dataBloxComponentContext = null;
    }

    /**
     * Returns the ID of a {@link com.ibm.alphablox.bloxbuilder.lib.component.DataBloxComponent}
     * instance that already exists in the BloxBuilder Page for the user.
     * @return The ID of a {@link com.ibm.alphablox.bloxbuilder.lib.component.DataBloxComponent}
     * instance that already exists in the BloxBuilder Page for the user.
     */
    public String getDataBloxComponentID() {
        return dataBloxComponentID;
    }

    /**
     * Sets the ID of a {@link com.ibm.alphablox.bloxbuilder.lib.component.DataBloxComponent}
     * instance that already exists in the BloxBuilder Page for the user.
     * @param componentID The ID of a {@link com.ibm.alphablox.bloxbuilder.lib.component.DataBloxComponent}
     * instance that already exists in the BloxBuilder Page for the user.
     */
    public void setDataBloxComponentID(String componentID) {
        this.dataBloxComponentID = componentID;
        //If the ID changes, we need to recache the ComponentContext
        this.dataBloxComponentContext = null;
    }

    /**
     * Returns the optional data source name to connect to.
     * @return Null or the optional data source name to connect to.
     */
    public String getDataSourceName() {
        return dataSourceName;
    }

    /**
     * Sets the optional data source name to connect to.
     * @param dataSourceName Null or the optional data source name to connect to.
     */
    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    /**
     * Returns the {@link com.ibm.alphablox.bloxbuilder.common.datatype.Password} instance for this user.
     * @return The {@link com.ibm.alphablox.bloxbuilder.common.datatype.Password} instance for this user.
     */
    public Password getPassword() {
        return password;
    }

    /**
     * Sets the {@link com.ibm.alphablox.bloxbuilder.common.datatype.Password} instance for this user.
     * @param password The {@link com.ibm.alphablox.bloxbuilder.common.datatype.Password} instance for this user.
     */
    public void setPassword(Password password) {
        this.password = password;
    }

    /**
     * Returns the user name for the data source.
     * @return The user name for the data source.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Sets the user name for the data source.
     * @param userName The user name for the data source.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean execute(BloxBuilderEvent evt) throws Exception {
        if (dataBloxComponentContext == null) {
            // A null id also yields null here, and that raises the not-found error below.
            this.dataBloxComponentContext = ActionUtilities.findComponentContext(evt.getContext(), dataBloxComponentID);
            if (dataBloxComponentContext == null) {
                throw new ActionException(-58105, new Object[]{context.toString(), dataBloxComponentID});
            }
        }
        Component component = dataBloxComponentContext.getComponent();
        // The type is checked on every execute, because the cached context's component may not be
        // a DataBloxComponent.
        if (! (component instanceof DataBloxComponent) ) {
            throw new ActionException(-58108, new Object[]{dataBloxComponentID});
        }
        DataBloxComponent compImpl = (DataBloxComponent) component;
        // A null dataSourceName is passed through as is; the component decides what null means.
        compImpl.login(dataSourceName, userName, password);
        return true;
    }

}
