package com.ibm.alphablox.bloxbuilder.lib.action;

import com.alphablox.blox.uimodel.core.ClientLink;
import com.alphablox.blox.uimodel.core.IModelDispatcher;
import com.alphablox.net.URLFactory;
import com.ibm.alphablox.bloxbuilder.common.datatype.DataTypeException;
import com.ibm.alphablox.bloxbuilder.common.datatype.LogoutScope;
import com.ibm.alphablox.bloxbuilder.common.datatype.URLType;
import com.ibm.alphablox.bloxbuilder.core.Action;
import com.ibm.alphablox.bloxbuilder.core.ActionContext;
import com.ibm.alphablox.bloxbuilder.core.ApplicationContext;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;
import com.ibm.alphablox.bloxbuilder.core.Context;
import com.ibm.alphablox.bloxbuilder.core.action.ActionException;
import com.ibm.alphablox.bloxbuilder.core.application.ApplicationContextImpl;

/**
 * This Action can only function in an Event that has a dispatcher to the Viewer.
 * It will send the browser to the Viewer's logout URL and optionally redirect
 * the user's browser to some target URL.
 *
 */
public class LogoutAction implements Action {

    /** The default Scope of the logout */
    private static final LogoutScope SCOPE_DEFAULT = LogoutScope.ALL;
    /** The default URLType for the redirectURLType */
    private static final URLType URL_TYPE_DEFAULT = URLType.ABSOLUTE;

    /** The redirection URL for this logout Action. May be <code>null</code> */
    private String redirectURL;
    /** The URL type of the redirectURL. */
    private URLType urlType = URL_TYPE_DEFAULT;
    /** The {@link com.ibm.alphablox.bloxbuilder.common.datatype.LogoutScope} value */
    private LogoutScope scope = SCOPE_DEFAULT;
    /** The ActionContext for this Action */
    private ActionContext context;
    /** The enclosing ApplicationContext. */
    private ApplicationContext applicationContext;

    public void initialize(ActionContext ctx) {
        this.context = ctx;
        //Preprocess the application context so that we do not continually have to do it.
        Context tmpCtx = context.getParentContext();
        while (tmpCtx != null) {
            if (tmpCtx instanceof ApplicationContext) {
                break;
            } else {
                tmpCtx = tmpCtx.getParentContext();
            }
        }
        this.applicationContext = (ApplicationContext) tmpCtx;
    }

    public void destroy() {
        this.redirectURL = null;
        this.scope = SCOPE_DEFAULT;
        this.urlType = URL_TYPE_DEFAULT;
        this.applicationContext = null;
        this.context = null;
    }

    /**
     * The optional URL which the user's browser will be redirected to.
     * A <code>null</code> or empty value indicates that no redirection should take place.
     * @return The optional URL which the user's browser will be redirected to.
    A <code>null</code> or empty value indicates that no redirection should take place.
     */
    public String getRedirectURL() {
        return redirectURL;
    }

    /**
     * The optional URL which the user's browser will be redirected to.
     * A <code>null</code> or empty value indicates that no redirection should take place.
     * @param r The optional URL which the user's browser will be redirected to.
     * A <code>null</code> or empty value indicates that no redirection should take place.
     */
    public void setRedirectURL(String r) {
        this.redirectURL = r;
    }

    /**
     * Specifies the way the redirect URL is generated for the new browser page.
     * The default is URLType.ABSOLUTE.
     * @return One of the values in the URLType enum.
     */
    public URLType getRedirectURLType() {
        return urlType;
    }

    /**
     * Specifies the way the redirect URL is generated for the new browser page.
     * The default is URLType.ABSOLUTE.
     * @param t One of the values in the URLType enum.
     */
    public void setRedirectURLType(URLType t) {
        this.urlType = t;
    }

    /**
     * Returns the {@link com.ibm.alphablox.bloxbuilder.common.datatype.LogoutScope} value for this action.
     * @return The {@link com.ibm.alphablox.bloxbuilder.common.datatype.LogoutScope} value for this action.
     */
    public LogoutScope getLogoutScope() {
        return scope;
    }

    /**
     * Sets the {@link com.ibm.alphablox.bloxbuilder.common.datatype.LogoutScope} value for this action.
     * @param s The non-<code>null</code> {@link com.ibm.alphablox.bloxbuilder.common.datatype.LogoutScope} value for this action.
     */
    public void setLogoutScope(LogoutScope s) {
        this.scope = s;
    }

    public boolean execute(BloxBuilderEvent evt) throws ActionException {
        // The cast requires the enclosing application context to be an ApplicationContextImpl.
        ApplicationContextImpl ac = (ApplicationContextImpl) applicationContext;
        String viewerURL = ac.encodeViewerURL("/logout");
        URLFactory factory = new URLFactory(viewerURL);
        // scope must be non-null and its value a String, or the cast fails.
        factory.setParameter("scope", (String) scope.getValue());
        try {
            // Only a non-empty URL adds the redirect parameter. It is resolved against the
            // application according to urlType.
            if (redirectURL != null && redirectURL.length() > 0) {
                factory.setParameter("redirect", urlType.resolveURL(redirectURL, applicationContext));
            }
        } catch (DataTypeException dte) {
            throw new ActionException(dte);
        }
        IModelDispatcher dispatcher = evt.getDispatcher();
        // The URL is built before the dispatcher is checked, so a missing dispatcher still fails
        // with this error only after the redirect has been resolved.
        if (dispatcher == null) {
            throw new ActionException(-58100, new String[]{"Logout", evt.getEventType()});
        }
        // "_self" replaces the current browser page with the logout URL.
        dispatcher.showBrowserWindow(new ClientLink(factory.toString(), "_self"));
        return true;
    }

}
