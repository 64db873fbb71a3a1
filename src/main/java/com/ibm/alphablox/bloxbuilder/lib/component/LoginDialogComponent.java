/*
 * Shows a login dialog built from an XML resource with username and password edits, and reports OK
 * or Cancel as component events. The dialog is created on the first display and reused afterwards,
 * with both fields cleared each time. Its controller fires the matching event, passes any
 * exception to the context, and then lets the base dialog action run. On an OK event the entered
 * user name and encoded password are copied onto the event. destroyComponent closes and deletes
 * the dialog, so a later display builds a new one.
 */
package com.ibm.alphablox.bloxbuilder.lib.component;

import com.alphablox.blox.uimodel.core.Dialog;
import com.alphablox.blox.uimodel.core.DialogController;
import com.alphablox.blox.uimodel.core.Edit;
import com.alphablox.blox.uimodel.core.IModelDispatcher;
import com.alphablox.blox.uimodel.core.event.ModelEvent;
import com.ibm.alphablox.bloxbuilder.common.datatype.Password;
import com.ibm.alphablox.bloxbuilder.core.BloxBuilderEvent;

import java.util.Locale;

public class LoginDialogComponent extends DialogComponent {

	public void destroyComponent() throws Exception {
		if (dialog != null){
			dialog.close();
			dialog.delete();
		}
		dialog = null;		
	}

	public void display() throws Exception {

		if (dialog == null){
			// The context locale is read only when the dialog is first created; a reused dialog
			// keeps that locale.
			dialog = Dialog.createFromResource(DIALOG_XML, new Locale[]{ getContext().getLocale()}	);
			LoginDialogController dialogController = new LoginDialogController( dialog );
			dialog.setController( dialogController );
		}
		Edit usernameEdit = dialog.getEdit( USERNAME_EDIT );
		Edit passwordEdit = dialog.getEdit( PASSWORD_EDIT );
		usernameEdit.setValue("");
		passwordEdit.setValue("");
		usernameEdit.setTrackCaretPosition( true );
		usernameEdit.setCaretPosition( 1 );

		setButonsForBusy(dialog);
		
		IModelDispatcher dispatcher = getDispatcher();
		// Without a dispatcher the dialog is prepared but not shown.
		if( dispatcher != null ) {
			dispatcher.showDialog(dialog);
		}

	}

	protected void loadEventProperties(ModelEvent evt, BloxBuilderEvent bloxBuilderEvent) {
		if(bloxBuilderEvent.getEventType().equals("onOKEvent")){
			bloxBuilderEvent.setProperty( "UserName", dialog.getEdit( USERNAME_EDIT ).getValue() );
			// Only the encoded form of the password is placed on the event, never the raw text.
			bloxBuilderEvent.setProperty( "Password", Password.encode( dialog.getEdit( PASSWORD_EDIT ).getValue() ) );
		}
	}

	private class LoginDialogController extends DialogController{

		public LoginDialogController( Dialog dialog ) {
			super(dialog);
		}
		
		/**
		 * Invoked by the model framework when the Ok button on the Dialog is 
		 * clicked.
		 */
		public void actionOk() {
			try {
				LoginDialogComponent.this.fireOKEvent();
			}
			catch (Exception e){
				LoginDialogComponent.this.getContext().error(e);
			}
			finally {
				// The finally block runs the base OK action whether or not firing the event
				// succeeded.
				super.actionOk();				
			}
		}

		/**
		 * Invoked by the model framework when the Cancel button on the Dialog 
		 * is clicked.
		 */
		public void actionCancel(){
			try {
				LoginDialogComponent.this.fireCancelEvent();				
			}
			catch (Exception e){
				LoginDialogComponent.this.getContext().error(e);
			}
			finally {
				// As with OK, the base cancel action runs even if firing the event failed.
				super.actionCancel();
			}
		}
	}

	private final String DIALOG_XML = "com.ibm.alphablox.bloxbuilder.lib.component.resource.LoginDialog.xml";
	private final String USERNAME_EDIT = "username";
	private final String PASSWORD_EDIT = "password";

	private Dialog dialog;

}
