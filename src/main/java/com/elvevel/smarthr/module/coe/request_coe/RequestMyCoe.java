/*
 * Screen where the signed-in employee requests a COE: the purpose and the document template are
 * picked from dialogs filled with lists loaded by a ViewModel shared with the host activity, and
 * the request is submitted through that ViewModel. onCreate finds the employee's company code in
 * the local employee table and starts both list loads. onViewCreated then binds views, observers
 * and the submit button, and setupUi must run first. A confirmed submit hides the form behind a
 * spinner, and the repository message observer either restores the form on failure or leaves the
 * screen on success.
 */
package com.elvevel.smarthr.module.coe.request_coe;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.EmployeesDb;
import com.elvevel.smarthr.data.message.RepositoryMessage;
import com.elvevel.smarthr.module.coe.CoeViewModel;
import com.elvevel.smarthr.module.coe.data.CoePurpose;
import com.elvevel.smarthr.module.coe.data.CoeTemplate;
import com.elvevel.smarthr.module.request.Employee;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;
import java.util.List;

public class RequestMyCoe extends BaseFragment {

    // Constants
    public static final String TAG = "RequestEmployeeCoe";


    // Variables
    private CoeViewModel viewModel;
    private ImageButton submitButton;
    private ImageButton secondaryButton;
    private LinearLayout linearLayout;
    private ProgressBar progressLoading;
    EditText etPurpose;
    EditText etDocTemplate;
    /**
     * Code of the template picked in the template dialog. It stays null until a pick is made, and
     * submit sends it alongside the purpose text.
     */
    String selectedDocTemplateCode;
    /**
     * Company of the signed-in employee, found in onCreate. Submit refuses to go on while it is
     * null.
     */
    private String companyCode;
    private ArrayList<Employee> employeeAll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The local employee table is scanned for the row whose employee number equals the stored
        // employee id. With an empty table the loop never runs and companyCode keeps its default
        // null.
        employeeAll = EmployeesDb.getInstance(mContext).getAllData();
        for (Employee employee : employeeAll) {
            // Reset on every pass, so after the loop it holds a value only if some employee
            // matched. If none did, submitting shows a notice and sends nothing.
            companyCode = null;
            String selectedEmpId = userPreference.getEmpId();
            Log.d(TAG, " selectedEmpId ---> " + selectedEmpId);
            // The match is exact string equality. The loop breaks on the first match, so any later
            // duplicate rows are never looked at.
            if(selectedEmpId.equals(employee.getEmployeeNumber())) {
                companyCode = employee.getCompanyCode();
                Log.d(TAG, " selectedCompanyCode ---> " + companyCode);
                break;
            }
        }

        // ViewModel Init
        viewModel = ViewModelProviders.of(getActivity()).get(CoeViewModel.class);
        // The ViewModel is scoped to the activity, so this instance and its data are shared with
        // other fragments of that activity. init receives the stored credentials before the two
        // refresh calls, whose results reach the observers set up in onViewCreated.
        viewModel.init(apiService,
                userPreference.getSecurityStamp(),
                userPreference.getToken(),
                userPreference.getUsername(),
                userPreference.getEmpId());
        viewModel.refreshTemplatesAndPurposes();
        viewModel.refreshCompanyList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_request_my_coe, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupUi must come first: it assigns submitButton, linearLayout and progressLoading,
        // which setupSubmitButton uses at once and the message observer uses when a message
        // arrives.
        setupUi();
        setupViewModelMessages();
        setupPurposeData();
        setupDocTemplateData();
        setupSubmitButton();

    }

    /**
     * Setup UI
     */
    private void setupUi() {
        // Back Button
        ImageButton backButton = (ImageButton) getView().findViewById(R.id.imageButtonBack);
        // Leaves the screen by popping the back stack, without sending anything.
        backButton.setOnClickListener(v -> getFragmentManager().popBackStack());

        // Submit Button
        submitButton = (ImageButton) getView().findViewById(R.id.imageButtonPrimary);
        secondaryButton = (ImageButton) getView().findViewById(R.id.imageButtonSecondary);
        // Only the primary button is used on this screen; it becomes the send action with a paper
        // plane icon.
        secondaryButton.setVisibility(View.GONE);
        submitButton.setImageResource(R.drawable.ic_paper_plane);

        TextView title = (TextView) getView().findViewById(R.id.textViewPageTitle);
        title.setText(R.string.request_coe);

        progressLoading = (ProgressBar) getView().findViewById(R.id.progressLoading);
        linearLayout = (LinearLayout) getView().findViewById(R.id.linearLayout);
    }

    /**
     * Observe ViewModel's messages
     */
    private void setupViewModelMessages() {
        // Messages from Repository
        viewModel.getMessageFromRepo().observe(getViewLifecycleOwner(), repositoryMessage -> {
            // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
            // Only the two create outcomes are handled: a failure shows a toast and brings back
            // the form that was hidden during submit, and a success leaves the screen. Other
            // message kinds are ignored.
            switch (repositoryMessage.getMessage()) {
                case CREATE_FAILED:
                    showToastMessage(repositoryMessage);
                    linearLayout.setVisibility(View.VISIBLE);
                    progressLoading.setVisibility(View.GONE);
                    break;
                case CREATE_SUCCESS:
                    // There is no break here, so control falls into default, which only breaks.
                    getFragmentManager().popBackStack();
                default:
                    break;
            }
        });
    }

    /**
     * Show the repository's message, or a no-connection notice when offline
     */
    private void showToastMessage(RepositoryMessage repositoryMessage) {
        // When offline, the repository's own text is replaced by the generic no-connection string.
        if (!Util.isConnected(getContext())) {
            Util.showToast(getContext(), getString(R.string.no_connection));
        } else {
            Util.showToast(getContext(), repositoryMessage.getValue());
        }
    }

    /**
     * Observe ViewModel's data
     */
    private void setupPurposeData() {
        etPurpose = (EditText) getView().findViewById(R.id.etPurpose);
        // The click listener is installed inside the observer. Tapping the field does nothing
        // until the first purpose list arrives, and each new list replaces the listener with one
        // that shows that list.
        viewModel.getPurposeData().observe(getViewLifecycleOwner(), new Observer<List<CoePurpose>>() {
            @Override
            public void onChanged(List<CoePurpose> coePurposes) {
                etPurpose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        dialog.setTitle("Select your purpose");

                        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
                        // The adapter is rebuilt from the captured list on every tap, so the
                        // dialog shows the list this listener was created with.
                        for (CoePurpose coePurpose : coePurposes) {
                            adapter.add(coePurpose.getName());
                        }

                        Log.d(TAG, " coePurposes size() ---> "+ coePurposes.size());
                        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String selectedPurpose = adapter.getItem(i);
                                // Only the purpose name is kept. This text, read from the field at
                                // submit time, is what gets sent.
                                etPurpose.setText(selectedPurpose);
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
    }

    /**
     * Observe ViewModel's data
     */
    private void setupDocTemplateData() {
        etDocTemplate = (EditText) getView().findViewById(R.id.etDocTemplate);
        viewModel.getTemplateData().observe(getViewLifecycleOwner(), new Observer<List<CoeTemplate>>() {
            @Override
            public void onChanged(List<CoeTemplate> coeTemplates) {

                // As with purposes, the listener exists only after the first template list arrives
                // and is replaced on each update.
                etDocTemplate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                        dialog.setTitle("Select template to use");

                        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_1);
                        for (CoeTemplate coeTemplate : coeTemplates) {
                            adapter.add(coeTemplate.getName());
                        }

                        Log.d(TAG, " coeTemplates size() ---> "+ coeTemplates.size());
                        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });
                        dialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                String selectedDocTemplate = adapter.getItem(i);
                                // Index i is valid for coeTemplates because the adapter was filled
                                // in list order. With templates A then B, tapping the second row
                                // gives i = 1, shows B's name and stores B's code.
                                selectedDocTemplateCode = coeTemplates.get(i).getCode();
                                Log.d(TAG, "DocTemplate -- selectedCode ---> "+ selectedDocTemplateCode);
                                etDocTemplate.setText(selectedDocTemplate);
                            }
                        });
                        dialog.show();
                    }
                });
            }
        });
    }

    private void setupSubmitButton() {
        // Checks run in the order purpose, template, company code, and stop at the first failure
        // with a toast. The confirmation dialog is shown only when all three pass.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The text is trimmed so whitespace-only input counts as empty, but the untrimmed
                // text is what gets sent.
                if (etPurpose.getText().toString().trim().isEmpty()) {
                    Util.showToast(mContext, getString(R.string.purpose_is_required));
                } else if (etDocTemplate.getText().toString().trim().isEmpty()) {
                    Util.showToast(mContext, getString(R.string.document_template_is_required));
                } else if (companyCode == null) {
                    Util.showToast(mContext, "Company code not found for your account");
                } else {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
                    dialog.setMessage(getString(R.string.request_submit_prompt));
                    dialog.setTitle(getString(R.string.submit_request));
                    dialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // The form stays hidden behind the spinner until the repository
                            // reports back. The CREATE_FAILED branch in setupViewModelMessages is
                            // what restores it.
                            linearLayout.setVisibility(View.GONE);
                            progressLoading.setVisibility(View.VISIBLE);

                            viewModel.setScreenState(true, false);
                            // Sends the purpose text, the stored template code, the company code
                            // from onCreate and the stored employee id. The outcome comes back
                            // through the repository message observer, not as a return value.
                            viewModel.createMyCoeRequest(
                                    etPurpose.getText().toString(), selectedDocTemplateCode, companyCode, userPreference.getEmpId());
                            Log.d(TAG, " submit : selectedCompanyCode ---> "+ companyCode);
                        }
                    });
                    // A null listener still dismisses the dialog on tap and leaves the form
                    // unchanged.
                    dialog.setNegativeButton(getString(R.string.no), null);
                    dialog.show();
                }
            }
        });
    }


}
