/*
 * Lets the user choose an employee, a company, a purpose and a document template, then submit them
 * as a COE request through the activity-wide CoeViewModel. onCreate reads employees from the local
 * database and asks the view model to refresh templates, purposes and companies. onViewCreated
 * binds the views and attaches pickers, each of which only becomes active once its LiveData list
 * arrives. The pickers store company and template codes in fields that the submit handler reads
 * after it validates the inputs and maps the typed name to an employee number. Repository messages
 * then either leave the screen on success or restore the form on failure.
 */
package com.elvevel.smarthr.module.coe.request_coe;

import android.app.AlertDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.elvevel.smarthr.module.coe.data.Company;
import com.elvevel.smarthr.module.request.Employee;
import com.elvevel.smarthr.util.Util;

import java.util.ArrayList;

public class RequestEmployeeCoe extends BaseFragment {

    public static final String TAG = "RequestEmployeeCoe";
    /**
     * Obtained with the hosting activity as scope in onCreate, so other fragments of the same
     * activity asking for CoeViewModel get this same instance and its loaded lists.
     */
    private CoeViewModel viewModel;

    private ImageButton button1, button2;

    private AutoCompleteTextView etEmployee;
    EditText etCompany, etPurpose, etDocTemplate;
    /**
     * Loaded once in onCreate; employeeNames holds each entry's full name in the same order for
     * the autocomplete, while this list is searched on submit to turn a name back into an employee
     * number.
     */
    private ArrayList<Employee> employeeAll;
    private ArrayList<String> employeeNames;
    /**
     * Set only by the submit handler after a name match, and reset to null at the start of each
     * submit so an earlier match is never reused.
     */
    private String selectedEmployeeId;
    /**
     * Codes captured by the company and template pickers; the text fields show labels, these hold
     * what is sent, and each keeps its last pick until another item is chosen.
     */
    String selectedCompanyCode, selectedDocTemplateCode;

    private ProgressBar progressLoading;
    private LinearLayout linearLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Employees are read here, before any view exists, so setupEmployeeData can build its
        // adapter directly from employeeNames.
        employeeAll = EmployeesDb.getInstance(mContext).getAllData();
        employeeNames = new ArrayList<>();
        for (Employee e : employeeAll) {
            employeeNames.add(e.getFullName());
        }
        // init receives the session values from userPreference before the refresh calls; their
        // results reach the UI through the LiveData observed in onViewCreated.
        viewModel = ViewModelProviders.of(getActivity()).get(CoeViewModel.class);
        viewModel.init(apiService, userPreference.getSecurityStamp(), userPreference.getToken(),
                userPreference.getUsername(), userPreference.getEmpId());
        viewModel.refreshTemplatesAndPurposes();
        viewModel.refreshCompanyList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_request_employee_coe, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setupUi must run first because it assigns button1, progressLoading and linearLayout,
        // which setupSubmitButton and the message observer use.
        setupUi();
        setupViewModelMessages();
        setupPurposeData();
        setupDocTemplateData();
        setupCompanyData();
        setupEmployeeData();
        setupSubmitButton();
    }

    private void setupViewModelMessages() {
        // Observing with the view lifecycle owner removes the observer when the view is destroyed,
        // so a recreated view does not stack duplicate observers.
        viewModel.getMessageFromRepo().observe(getViewLifecycleOwner(), jsComMessage -> {
            switch (jsComMessage.getMessage()) {
                // Success leaves the screen; failure shows the error and brings back the form
                // hidden at submit time. Any other message is ignored.
                case CREATE_SUCCESS:
                    getFragmentManager().popBackStack();
                    break;
                case CREATE_FAILED:
                    showToastMessage(jsComMessage);
                    linearLayout.setVisibility(View.VISIBLE);
                    progressLoading.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        });
    }

    private void showToastMessage(RepositoryMessage msg) {
        // When offline, a generic no-connection text is shown instead of the repository's message
        // value.
        if (!Util.isConnected(getContext())) {
            Util.showToast(getContext(), getString(R.string.no_connection));
        } else {
            Util.showToast(getContext(), msg.getValue());
        }
    }

    private void setupUi() {
        // Title bar: button0 goes back, button1 becomes the send button with a paper-plane icon,
        // and button2 is hidden.
        ImageButton button0 = getView().findViewById(R.id.button0);
        button0.setOnClickListener(view -> getFragmentManager().popBackStack());
        button1 = getView().findViewById(R.id.button1);
        button2 = getView().findViewById(R.id.button2);
        button2.setVisibility(View.GONE);
        button1.setImageResource(R.drawable.ic_paper_plane);
        TextView textView1 = getView().findViewById(R.id.textView1);
        textView1.setText(R.string.request_coe);

        progressLoading = getView().findViewById(R.id.progressLoading);
        linearLayout = getView().findViewById(R.id.linearLayout);
    }

    private void setupPurposeData() {
        etPurpose = getView().findViewById(R.id.etPurpose);
        // The click listener is installed only when the purpose list emits, so until then tapping
        // the field opens nothing; each later emission replaces the listener so the dialog uses
        // the newest list.
        viewModel.getPurposeData().observe(getViewLifecycleOwner(), coePurposes ->
                etPurpose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
                        builderSingle.setTitle("Select your purpose");

                        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mContext,
                                android.R.layout.simple_list_item_1);

                        // Only names are listed and only the picked name is written into
                        // etPurpose; no purpose code is kept, and that text is what submit sends.
                        for (CoePurpose p : coePurposes) {
                            arrayAdapter.add(p.getName());
                        }
                        Log.d(TAG, " coePurposes size() ---> " + coePurposes.size());

                        builderSingle.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });

                        builderSingle.setAdapter(arrayAdapter,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String strName = arrayAdapter.getItem(which);
                                        etPurpose.setText(strName);
                                    }
                                });
                        builderSingle.show();
                    }
                })
        );
    }

    private void setupDocTemplateData() {
        etDocTemplate = getView().findViewById(R.id.etDocTemplate);
        // Same pattern as the purpose picker, except that a pick also records the template's code.
        viewModel.getTemplateData().observe(getViewLifecycleOwner(), coeTemplates -> {
            etDocTemplate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
                    builderSingle.setTitle("Select template to use");

                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
                            android.R.layout.simple_list_item_1);

                    for (CoeTemplate t : coeTemplates) {
                        arrayAdapter.add(t.getName());
                    }

                    Log.d(TAG, " coeTemplates size() ---> " + coeTemplates.size());

                    builderSingle.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builderSingle.setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String strName = arrayAdapter.getItem(which);

                                    // The adapter was filled by iterating coeTemplates in order,
                                    // so which is also a list index: tapping the third row (which
                                    // = 2) stores coeTemplates.get(2).getCode().
                                    selectedDocTemplateCode = coeTemplates.get(which).getCode();
                                    Log.d(TAG, "DocTemplate -- selectedCode ---> " + selectedDocTemplateCode);
                                    etDocTemplate.setText(strName);
                                }
                            });
                    builderSingle.show();
                }
            });
        });
    }

    private void setupCompanyData(){
        etCompany = getView().findViewById(R.id.etCompany);
        viewModel.getCompanyData().observe(getViewLifecycleOwner(), companyList ->{
            etCompany.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(mContext);
                    builderSingle.setTitle("Select your company");

                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
                            android.R.layout.simple_list_item_1
                    );

                    // Each row reads "code - name", for example code C01 and name Main give "C01 -
                    // Main".
                    for(Company company: companyList) {
                        arrayAdapter.add(company.getCompanyCode() + " - " + company.getCompanyName());
                    }

                    Log.d(TAG, " coeTemplates size() ---> " + companyList.size());

                    builderSingle.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );

                    builderSingle.setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which){
                                    String strName = arrayAdapter.getItem(which);

                                    // The code is taken from the list entry at the same index
                                    // rather than parsed out of the shown label.
                                    selectedCompanyCode = companyList.get(which).getCompanyCode();
                                    Log.d(TAG, "Company -- selectedCode ---> " + selectedCompanyCode);
                                    etCompany.setText(strName);
                                }
                            }
                    );
                    builderSingle.show();
                }
            });
        });
    }

    private void setupEmployeeData() {
        etEmployee = getView().findViewById(R.id.etEmployee);
        // The autocomplete only suggests names; the field still accepts free text, which is why
        // submit has to resolve the name to an employee.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_list_item_1, employeeNames);
        etEmployee.setAdapter(adapter);
    }

    private void setupSubmitButton() {
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in fixed order (employee, company, purpose, template) and only the
                // first empty field gets a toast; text made only of spaces counts as empty.
                if (etEmployee.getText().toString().trim().isEmpty()) {
                    Util.showToast(mContext, getString(R.string.employee_name_is_required));
                } else if (etCompany.getText().toString().trim().isEmpty()){
                    Util.showToast(mContext, getString(R.string.company_name_is_required));
                } else if (etPurpose.getText().toString().trim().isEmpty()) {
                    Util.showToast(mContext, getString(R.string.purpose_is_required));
                } else if (etDocTemplate.getText().toString().trim().isEmpty()) {
                    Util.showToast(mContext, getString(R.string.document_template_is_required));
                } else {
                    selectedEmployeeId = null;

                    // Resolve the typed name to an employee number
                    String employeeName = etEmployee.getText().toString();
                    // The untrimmed text must equal getFullName exactly, case included; if two
                    // employees share a name, the first one in employeeAll wins.
                    for (Employee e : employeeAll) {
                        if (employeeName.equals(e.getFullName())) {
                            selectedEmployeeId = e.getEmployeeNumber();
                            Log.d(TAG, "Employee -- selectedId ---> " + selectedEmployeeId);
                            break;
                        }
                    }

                    // When no employee matches, no dialog and no message appear and nothing is
                    // sent.
                    if (selectedEmployeeId != null) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                        alertDialog.setMessage(getString(R.string.request_submit_prompt));
                        alertDialog.setTitle(getString(R.string.submit_request));
                        alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The form stays hidden behind the progress bar until the message
                                // observer receives CREATE_SUCCESS or CREATE_FAILED.
                                linearLayout.setVisibility(View.GONE);
                                progressLoading.setVisibility(View.VISIBLE);

                                // Purpose is sent as its shown text, while template and company
                                // are sent as the codes stored by their pickers.
                                viewModel.createEmployeeCoeRequest(etPurpose.getText().toString(),
                                        selectedDocTemplateCode, selectedCompanyCode, selectedEmployeeId);
                            }
                        });
                        // A null listener means "No" just closes the dialog and leaves the form
                        // filled in for another attempt.
                        alertDialog.setNegativeButton(getString(R.string.no), null);
                        alertDialog.show();
                    }
                }
            }
        });
    }

}
