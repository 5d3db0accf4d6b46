/*
 * Builds the Swing form that edits a Jira change-management integration's settings, all held by
 * the presenter passed to the constructor. The name, base URL, username and password fields are
 * two-way bound to presenter bean properties through Eclipse data binding. The three
 * default-choice combo boxes push their selection to the presenter through action listeners. The
 * combos start disabled, holding at most one placeholder rebuilt from the presenter's saved value,
 * until the connect button runs a background job. That job logs in, fetches projects, issue types
 * and priorities, logs out, then refills and enables the combos on the event thread.
 */
package com.talnoro.ghTester.changemanagement.jira.swing;

import com.talnoro.cm.jira.nls.GHMessages;
import com.talnoro.ghTester.changemanagement.jira.JiraCMIntegrationPresenter;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.IssueType;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.JiraConnection;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.Priority;
import com.talnoro.ghTester.changemanagement.jira.xmlrpc.Project;
import com.talnoro.ghTester.changemanagement.swing.CMIntegrationDetailsView;
import com.talnoro.progressmonitor.JobInfo;
import com.talnoro.progressmonitor.ProgressDialog;
import com.talnoro.utils.StringUtils;
import com.talnoro.utils.genericGUI.GeneralGUIUtils;

import info.clearthought.layout.TableLayout;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcHttpTransportException;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.beans.BeansObservables;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.ufacekit.ui.swing.databinding.swing.SwingObservables;
import org.ufacekit.ui.swing.databinding.swing.SwingRealm;

public class JiraCMIntegrationDetailsView extends JPanel implements CMIntegrationDetailsView {

	/**
	 * Written to only when the Jira query fails with a cause outside the handled transport, URL
	 * and XML-RPC cases.
	 */
	private static final Logger logger = Logger.getLogger(JiraCMIntegrationDetailsView.class.getName());
	private static final String NAME_LABEL = GHMessages.JiraCMIntegrationDetailsView_name;
	private static final String BASE_URL_LABEL = GHMessages.JiraCMIntegrationDetailsView_baseUrl;
	private static final String DEFAULT_PROJECT_ID_LABEL = GHMessages.JiraCMIntegrationDetailsView_defaultProjId;
	private static final String DEFAULT_ISSUE_TYPE_LABEL = GHMessages.JiraCMIntegrationDetailsView_defaulIssueType;
	private static final String DEFAULT_PRIORITY_LABEL = GHMessages.JiraCMIntegrationDetailsView_defaultPriority;
	private static final String USERNAME_LABEL = GHMessages.JiraCMIntegrationDetailsView_username;
	private static final String PASSWORD_LABEL = GHMessages.JiraCMIntegrationDetailsView_password;
	private static final String CONNECT_LABEL = GHMessages.JiraCMIntegrationDetailsView_connect;

	private JTextField nameTextControl;
	private JTextField baseURLTextControl;
	private JComboBox defaultProjectIdControl;
	private JComboBox defaultIssueTypeControl;
	private JComboBox defaultPriorityControl;
	private JTextField usernameTextControl;
	private JTextField passwordTextControl;
	/**
	 * Realm that the binding context uses to schedule its value updates.
	 */
	private final Realm realm;
	private final DataBindingContext dbc;
	private final JiraCMIntegrationPresenter presenter;

	/**
	 * @param presenter
	 */
	public JiraCMIntegrationDetailsView(JiraCMIntegrationPresenter presenter) {
		// The master layout has 3 columns and 17 rows; components are placed by "column,row"
		// strings, always in even rows.
		super(new TableLayout(getMasterTableLayoutSize()));
		// Creates the Swing realm first so that getRealm on the next line has one to return.
		SwingRealm.createDefault();
		this.realm = SwingObservables.getRealm();
		this.dbc = new DataBindingContext(realm);
		this.presenter = presenter;

		// 5 pixels padding
		setBorder(new EmptyBorder(5,5,5,5));
		// Labels go in column 0 and controls in column 2; column 1 and every odd row are 5-pixel
		// gaps.
		add(new JLabel(NAME_LABEL),				"0,0");
		add(createNameTextControl(),			"2,0");

		add(new JLabel(BASE_URL_LABEL),			"0,2");
		add(createBaseURLTextControl(),			"2,2");
		
		add(new JLabel(USERNAME_LABEL),			"0,4");
		add(createUsernameTextControl(),        "2,4");
	
		add(new JLabel(PASSWORD_LABEL),			"0,6");
		add(createPasswordTextControl(),		"2,6");
		
		// The inner panel has four equal quarter-width columns, and the button sits in the last
		// one, so it is right-aligned under the fields.
		double[][] size = {{.25, .25, .25, .25}, {TableLayout.PREFERRED}};
		TableLayout layout = new TableLayout(size);
		JPanel panel = new JPanel(layout);
		add(panel, "2,8");
		panel.setBorder(new EmptyBorder(5,5,5,5));
		
		final JButton connectButton = new JButton(CONNECT_LABEL);
		connectButton.setAction(new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				getProjectDetails();
			}				
		});
		// setAction copies the action's name, which this anonymous action never sets, onto the
		// button, so the label must be set again afterwards.
		connectButton.setText(CONNECT_LABEL);
		
		panel.add(connectButton, "3,0");
		
		// The default-choice combos sit below the connect button in rows 10, 12 and 14; row 16
		// takes the leftover height.
		add(new JLabel(DEFAULT_PROJECT_ID_LABEL),	"0,10");
		add(createDefaultProjectIdControl(),	    "2,10");
		
		add(new JLabel(DEFAULT_ISSUE_TYPE_LABEL),	"0,12");
		add(createDefaultIssueTypeControl(),	    "2,12");

		add(new JLabel(DEFAULT_PRIORITY_LABEL),	"0,14");
		add(createDefaultPriorityControl(),	    "2,14");

		 // Bindings are made last because they need every text field created above to exist.
		 configureDataBindings();
	}

	/**
	 * Connects to Jira and fills the project, issue type and priority choices.
	 */
	protected void getProjectDetails() {
		// Field values are read when the job runs, so it uses whatever was typed before the button
		// was pressed.
		Job queryJiraJob = new Job( GHMessages.JiraCMIntegrationDetailsView_queryJira) {
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				try {
					String baseURL = baseURLTextControl.getText();
					String username = usernameTextControl.getText();
					String password = passwordTextControl.getText();

					JiraConnection connection = new JiraConnection(baseURL, username, password);
					connection.login();
					final List<Project> projects = connection.getProjects();
					final List<IssueType> issueTypes = connection.getIssueTypes();
					final List<Priority> priorities = connection.getPriorities();

					connection.logout();

					// All combo changes are posted to the event dispatch thread, because Swing
					// components are not meant to be touched from the job's thread.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {

							// Saved defaults must be read before the combos are cleared: adding
							// the first item to an empty combo selects it and fires the listener,
							// which writes that item into the presenter. For example, with a saved
							// key "B" and projects A, B, the presenter briefly holds A, then B
							// again once the match is selected. With no match, the first item
							// stays as the new default.
							String projectId = presenter.getDefaultProjectId();
							String issueTypeId = presenter.getDefaultIssueType();
							String priorityId = presenter.getDefaultPriority();

							defaultProjectIdControl.removeAllItems();
							defaultIssueTypeControl.removeAllItems();
							defaultPriorityControl.removeAllItems();

							for (Project project : projects) {
								defaultProjectIdControl.addItem(project);

								// Projects are matched by key, while issue types and priorities
								// are matched by id, mirroring what each listener stores.
								if (project.getKey().equals(projectId)) {
									defaultProjectIdControl.setSelectedItem(project);
								}
							}

							for (IssueType type : issueTypes) {
								defaultIssueTypeControl.addItem(type);
								
								if (type.getId().equals(issueTypeId)) {
									defaultIssueTypeControl.setSelectedItem(type);
								}
							}
							
							for (Priority priority : priorities) {
								defaultPriorityControl.addItem(priority);
								
								if (priority.getId().equals(priorityId)) {
									defaultPriorityControl.setSelectedItem(priority);
								}
							}
							
							// Enabled only here, so the choices become editable only after a
							// successful fetch.
							defaultProjectIdControl.setEnabled(true);
							defaultIssueTypeControl.setEnabled(true);
							defaultPriorityControl.setEnabled(true);
						}
					});
				} catch (Exception e) {

					// Failures are classified by the exception's cause, not the exception itself.
					// Handled causes show an error dialog and still end with OK status, so only
					// unrecognised failures produce an error status.
					Throwable cause = e.getCause();
					if (cause instanceof XmlRpcHttpTransportException) {
						GeneralGUIUtils.showError(GHMessages.JiraCMIntegrationDetailsView_unableCommunicateJira1, JiraCMIntegrationDetailsView.this);
					} else if (cause instanceof MalformedURLException) {
						GeneralGUIUtils.showError(GHMessages.JiraCMIntegrationDetailsView_unableCommunicateJira2, JiraCMIntegrationDetailsView.this);
					} else if (cause instanceof XmlRpcException ) {
						
						// An authentication failure is recognised only by this text appearing in
						// the XML-RPC fault message; any other XML-RPC fault gets the generic
						// third message.
						if (cause.getMessage().contains("RemoteAuthenticationException")) {
							GeneralGUIUtils.showError( GHMessages.JiraCMIntegrationDetailsView_authenticationFailure, JiraCMIntegrationDetailsView.this);
						} else  {
							GeneralGUIUtils.showError(GHMessages.JiraCMIntegrationDetailsView_unableCommunicateJira3, JiraCMIntegrationDetailsView.this);
						}
					} else {
						logger.log(Level.SEVERE, "Error attempting to communicate with Jira", e); //$NON-NLS-1$
						return new Status(IStatus.ERROR, "com.talnoro.cm.jira",  GHMessages.JiraCMIntegrationDetailsView_unableCommunicateJira4, e); //$NON-NLS-1$
					}

				}
				// Reached after success and after every shown error; only the unrecognised case
				// returns early.
				return Status.OK_STATUS;
			}
		};

		// The dialog is given a title, a waiting message and an icon, and runs the query job.
		ProgressDialog dialog = new ProgressDialog(this, new JobInfo(	GHMessages.JiraCMIntegrationDetailsView_connectingJira,
																		GHMessages.JiraCMIntegrationDetailsView_waitWhileJiraQueried, 
																		GeneralGUIUtils.getIcon("com/talnoro/ghTester/images/RIT_48.png"))); //$NON-NLS-1$
		// With cancel disabled, the user cannot abandon the query while it runs.
		dialog.disableCancel();
		dialog.setDelay(250, 2000);
		dialog.invokeAndWait(queryJiraJob);
	}

	private Component createNameTextControl() {
		nameTextControl = new JTextField();
		return nameTextControl;
	}

	private Component createBaseURLTextControl() {
		baseURLTextControl = new JTextField();
		return baseURLTextControl;
	}

	private Component createDefaultProjectIdControl() {
		defaultProjectIdControl = new JComboBox();
		// Disabled until a connect fetch fills it with real choices.
		defaultProjectIdControl.setEnabled(false);
		
		String projectId = this.presenter.getDefaultProjectId();
		
		// A saved key is shown as a one-item placeholder before connecting. Adding it to the empty
		// combo selects it and writes the same key back to the presenter.
		if (!StringUtils.isBlankOrNull(projectId)) {
			Project project = new Project(projectId);
			defaultProjectIdControl.addItem(project);
		}
		
		defaultProjectIdControl.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				Project p = (Project) defaultProjectIdControl.getSelectedItem();
				if (p != null) {
					// Only the key is stored for projects, so the placeholder carries no name.
					presenter.setDefaultProjectId(p.getKey());
				}
				
			}
		});
		
		return defaultProjectIdControl;
	}
	
	private Component createDefaultIssueTypeControl() {
		defaultIssueTypeControl = new JComboBox();
		defaultIssueTypeControl.setEnabled(false);
		
		String issueTypeId = this.presenter.getDefaultIssueType();
		
		if (!StringUtils.isBlankOrNull(issueTypeId)) {
			IssueType issueType = new IssueType(issueTypeId);
			// Unlike projects, the placeholder also carries the saved name, so it can be shown
			// without contacting Jira.
			issueType.setName(this.presenter.getDefaultIssueTypeName());
			
			defaultIssueTypeControl.addItem(issueType);
		}
		
		defaultIssueTypeControl.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				IssueType i = (IssueType) defaultIssueTypeControl.getSelectedItem();
				if (i != null) {
					// Both id and name are stored so that the constructor can rebuild this
					// placeholder next time.
					presenter.setDefaultIssueType(i.getId());
					presenter.setDefaultIssueTypeName(i.getName());
				}
				
			}
		});
		
		return defaultIssueTypeControl;
	}

	private Component createDefaultPriorityControl() {
		defaultPriorityControl = new JComboBox();
		defaultPriorityControl.setEnabled(false);
		
		String priorityType = this.presenter.getDefaultPriority();
		
		if (!StringUtils.isBlankOrNull(priorityType)) {
			Priority priority = new Priority(priorityType);
			// The saved name is restored for the same reason as for issue types.
			priority.setName(this.presenter.getDefaultPriorityName());
			
			defaultPriorityControl.addItem(priority);
		}
		
		defaultPriorityControl.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				Priority p = (Priority) defaultPriorityControl.getSelectedItem();
				if (p != null) {
					// Id and name are stored together to keep the placeholder complete.
					presenter.setDefaultPriority(p.getId());
					presenter.setDefaultPriorityName(p.getName());
				}
				
			}
		});
		
		return defaultPriorityControl;
	}
	
	private Component createUsernameTextControl() {
		usernameTextControl = new JTextField();
		return usernameTextControl;
	}

	private Component createPasswordTextControl() {
		// A password field masks input, but it is kept in a JTextField reference, so the query job
		// reads it back with getText.
		passwordTextControl = new JPasswordField();
		return passwordTextControl;
	}

	private void configureDataBindings() {

		// POLICY_UPDATE in both directions copies each change straight across, from the field to
		// the presenter and from the presenter to the field.
		dbc.bindValue(
				SwingObservables.observeText(nameTextControl, 24),
				BeansObservables.observeValue(presenter, "name"),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));

		dbc.bindValue(
				SwingObservables.observeText(baseURLTextControl, 24),
				BeansObservables.observeValue(presenter, "baseURL"),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));

		dbc.bindValue(
				SwingObservables.observeText(usernameTextControl, 24),
				BeansObservables.observeValue(presenter, "username"),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));

		dbc.bindValue(
				SwingObservables.observeText(passwordTextControl, 24),
				BeansObservables.observeValue(presenter, "password"),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE),
				new UpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));
	}

	@Override
	public JPanel getDetailsPanel() {
		// The view is its own details panel.
		return this;
	}

	private static double[][] getMasterTableLayoutSize() {
		// Eight slots cover name, URL, username, password, connect button, project, issue type and
		// priority.
		int numberOfElements = 8;

		double[][] size = new double[2][];

		// Columns first, will either want a size of a label, or fill the
		// window.

		size[0] = new double[3];
		size[0][0] = TableLayout.PREFERRED; // Labels
		size[0][1] = 5.0; // Gap between labels and components
		size[0][2] = TableLayout.FILL; // Components

		// Enough elements to encompass maximum size.
		size[1] = new double[numberOfElements * 2 + 1];

		// With 8 elements, rows 0, 2 up to 14 get preferred height, rows 1, 3 up to 15 get 5
		// pixels, and row 16 fills, giving 17 rows in all.
		for (int i = 0; i < numberOfElements; i++) {
			// Preferred component sizes
			size[1][2 * i] = TableLayout.PREFERRED;

			// Small gap between non-related items.
			size[1][2 * i + 1] = 5.0;
		}

		// Final size will grab all the "free" space available.
		size[1][2 * numberOfElements] = TableLayout.FILL;
		return size;
	}
}
