/*
 * Shows one CoeItem taken from the fragment arguments: its document name, purpose and date go into
 * text views, and its HTML goes into a WebView after fixed page-layout CSS blocks are stripped and
 * local script tags are added. onViewCreated first initializes the activity-scoped CoeViewModel
 * with the stored user credentials, then binds views, reads the arguments and subscribes to
 * LiveData, in that order. In approval mode an unapproved item shows an approve button; it
 * confirms through a dialog and asks the view model to approve. The result comes back through the
 * message observer. On Lollipop and later, an approved item can be saved as a PDF in the public
 * Downloads folder.
 */
package com.elvevel.smarthr.module.coe.view_coe;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PdfPrint;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.data.message.RepositoryMessage;
import com.elvevel.smarthr.module.coe.CoeViewModel;
import com.elvevel.smarthr.module.coe.data.CoeItem;
import com.elvevel.smarthr.util.Util;

import java.io.File;

public class ViewCoe extends BaseFragment {

    private ProgressBar progressLoading;
    private TextView tvDocTemplate, tvPurpose, tvDate;
    private ImageButton btnApprove, btnDownload;
    private WebView wvCoe;

    private static final int REQUEST_WRITE_STORAGE = 7;

    private CoeItem item;
    private CoeViewModel viewModel;

    /**
     * Set from the "FOR_APPROVAL" argument; together with the item's approval flag it decides
     * which header buttons updateUi shows.
     */
    private boolean isForApproval = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_coe_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The provider is scoped to the activity, so every fragment of the same activity that asks
        // for CoeViewModel gets this same instance; init runs before subscribeToData so the
        // LiveData being observed belongs to a set-up model.
        viewModel = ViewModelProviders.of(getActivity()).get(CoeViewModel.class);
        viewModel.init(
                apiService,
                userPreference.getSecurityStamp(),
                userPreference.getToken(),
                userPreference.getUsername(),
                userPreference.getEmpId()
        );
        // setupUi must come first, because setupData calls updateUi, which writes to the views
        // found here; swapping them would dereference null view fields.
        setupUi();
        setupData();
        subscribeToData();
    }

    private void setupUi() {
        progressLoading = getView().findViewById(R.id.progressLoading);
        tvDocTemplate = getView().findViewById(R.id.tvDocTemplate);
        tvPurpose = getView().findViewById(R.id.tvPurpose);
        tvDate = getView().findViewById(R.id.tvDate);
        wvCoe = getView().findViewById(R.id.wvCoe);
        // Overview mode with a wide viewport starts the page zoomed out to fit the screen width,
        // and built-in zoom lets the user enlarge it; JavaScript is needed for the jQuery and
        // coe.js scripts that updateUi's page loads from assets.
        wvCoe.getSettings().setLoadWithOverviewMode(true);
        wvCoe.getSettings().setUseWideViewPort(true);
        wvCoe.getSettings().setBuiltInZoomControls(true);
        wvCoe.getSettings().setJavaScriptEnabled(true);
        wvCoe.getSettings().setAllowFileAccess(false);
        btnApprove = getView().findViewById(R.id.btnApprove);
        btnDownload = getView().findViewById(R.id.btnDownload);
        TextView tvHeaderAction = getView().findViewById(R.id.tvHeaderAction);
        tvHeaderAction.setText(R.string.coe_details);
        ImageButton btnBack = getView().findViewById(R.id.btnBack);
        btnBack.setOnClickListener(view -> {
            getFragmentManager().popBackStack();
        });
        btnApprove.setImageResource(R.drawable.ic_thumbs_up_white_24dp);
        btnDownload.setImageResource(R.drawable.ic_save_alt_white_24);
        btnApprove.setOnClickListener(view -> {
            showApproveDialog();
        });
        btnDownload.setOnClickListener(view -> {
            // WebView.createPrintDocumentAdapter(String), used in downloadPdf, needs API 21, so
            // older devices do nothing on tap; updateUi also hides this button there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                downloadPdf();
            }
        });
    }

    private void setupData() {
        if (getArguments() != null) {
            // A missing key gives false, so the screen falls back to the read-only layout with no
            // approve button.
            isForApproval = getArguments().getBoolean("FOR_APPROVAL", false);
            // Without a "COE_ITEM" argument, item stays null and updateUi is never called, so the
            // views keep their layout defaults.
            if (getArguments().getParcelable("COE_ITEM") != null) {
                item = getArguments().getParcelable("COE_ITEM");
                updateUi();
            }
        }
    }

    private void subscribeToData() {
        // Tying observers to the view lifecycle removes them when the view is destroyed, so a view
        // recreated from the back stack does not stack duplicate observers.
        viewModel.getScreenState().observe(getViewLifecycleOwner(), screenState -> {
           progressLoading.setVisibility(screenState.isContentLoading() ? View.VISIBLE : View.GONE);
        });

        viewModel.getMessageFromRepo().observe(getViewLifecycleOwner(), repositoryMessage -> {
            // Message values other than the three handled cases are ignored.
            switch (repositoryMessage.getMessage()) {
                case APPROVE_FAILED:
                case FETCH_FAILED: {
                    showErrorMessage(repositoryMessage);
                    break;
                }

                case APPROVE_SUCCESS: {
                    Log.d("BaseFragment", "Request is successfully approved!");
                    // A successful approval leaves the screen by popping back to the previous
                    // fragment.
                    getFragmentManager().popBackStack();
                    break;
                }
            }
        });
    }

    private void showErrorMessage(RepositoryMessage repositoryMessage) {
        // When offline, the generic no-connection text replaces the repository's message, which
        // would only describe the failed call.
        if (!Util.isConnected(getContext())) {
            Util.showToast(getContext(), getString(R.string.no_connection));
        } else {
            Util.showToast(getContext(), repositoryMessage.getValue());
        }
    }

    private void updateUi() {
        // Button matrix: approval mode with an unapproved item shows approve only. Approval mode
        // with an approved item, or a non-approval view of an approved item, shows download only,
        // and only on API 21+. A non-approval view of an unapproved item shows neither button.
        if (isForApproval) {
            if (item.isApproved()) {
                btnApprove.setVisibility(View.GONE);
                if (item.isApproved() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    btnDownload.setVisibility(View.VISIBLE);
                } else {
                    btnDownload.setVisibility(View.GONE);
                }
            } else {
                btnApprove.setVisibility(View.VISIBLE);
                btnDownload.setVisibility(View.GONE);
            }
        } else {
            if (item.isApproved() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                btnDownload.setVisibility(View.VISIBLE);
            } else {
                btnDownload.setVisibility(View.GONE);
            }
            btnApprove.setVisibility(View.GONE);
        }
        tvDocTemplate.setText(item.getDocumentName());
        tvPurpose.setText(item.getPurpose());
        tvDate.setText(item.getDate());
        String html = item.getHtml();
        // The content is wrapped in body here so the page built below can put a head section with
        // the scripts ahead of it.
        html = "<html><body>" + html + "</body></html>";
        // Matching is literal, including CRLF line breaks, and String.replace scans left to right
        // without overlap. Example: three empty paragraphs joined by CRLF become two, because only
        // the first pair is merged and the third paragraph is left as it was.
        html = html.replace("<p>&nbsp;</p>\r\n<p>&nbsp;</p>", "<p>&nbsp;</p>");
        html = html.replace("<p style=\"text-align: center;\">&nbsp;</p>\r\n" +
                "<p style=\"text-align: center;\">&nbsp;</p>", "<p style=\"text-align: center;\">&nbsp;</p>");
        // This and the following replacements delete exact CSS rule blocks for A4 page sizing,
        // padding and print layout; any difference in spacing or line endings leaves that rule in
        // place.
        html= html.replace("* {\r\n" +
                "  box-sizing: border-box;\r\n" +
                "  -moz-box-sizing: border-box;\r\n" +
                "}", "");
        html = html.replace(".subpage {\r\n" +
                "  height: 256mm;\r\n" +
                "}", "");
        html = html.replace(".page {\r\n" +
                "  width: 90%;\r\n" +
                "  min-height: 29.7cm;\r\n" +
                "  padding: 2cm;\r\n" +
                "  margin: 1cm auto;\r\n" +
                "  border-radius: 5px;\r\n" +
                "  background: white;\r\n" +
                "}", "");
        html = html.replace("@media print {\r\n" +
                "  .page {\r\n" +
                "    margin: 0;\r\n" +
                "    border: initial;\r\n" +
                "    border-radius: initial;\r\n" +
                "    width: initial;\r\n" +
                "    min-height: initial;\r\n" +
                "    box-shadow: initial;\r\n" +
                "    background: initial;\r\n" +
                "    page-break-after: always;\r\n" +
                "  }\r\n" +
                "}", "");
        html = html.replace("@page {\r\n" +
                "  size: A4;\r\n" +
                "  margin: 0;\r\n" +
                "}", "");
        // With the base URL set to the asset folder below, the jQuery and coe.js references load
        // from the app's bundled assets.
        String page = "<html>" +
                "<head>" +
                "<script type=\"text/javascript\" src=\"file:///android_asset/jquery-3.3.1.min.js\"></script>" +
                "<script type=\"text/javascript\" src=\"file:///android_asset/coe.js\"></script>" +
                "</head>" +
                html +
                "</html>";
        Log.d("TEST", "HTML: " + html);
        wvCoe.loadDataWithBaseURL("file:///android_asset/", page, "text/html", "UTF-8", null);
    }

    /**
     * The confirm button starts approval; cancel with a null listener just closes the dialog. The
     * outcome arrives asynchronously through getMessageFromRepo in subscribeToData.
     */
    private void showApproveDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setPositiveButton(getString(R.string.confirm), (dialogInterface, i) -> {
            // The screen state is set before the request starts, so the observer in
            // subscribeToData can update the progress bar while the approval runs.
            viewModel.setScreenState(true, false);
            viewModel.approveCoeRequest(item);
            dialogInterface.dismiss();
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null);
        alertDialogBuilder.setMessage(getString(R.string.request_approve_prompt));
        alertDialogBuilder.setTitle(getString(R.string.approve_request));
        alertDialogBuilder.show();
    }

    private void downloadPdf() {
        String docName = getString(R.string.app_name) + " Document";
        // The output is A4 at 600 dpi; Margins takes left, top, right and bottom in mils, so 1000
        // is one inch at the sides and 500 is half an inch at the top and bottom.
        final PrintAttributes printAttributes = new PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("pdf", "pdf", 600, 600))
                .setMinMargins(new PrintAttributes.Margins(1000, 500, 1000, 500)).build();
        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS);
        // The adapter renders whatever the WebView currently shows, which is the page loaded by
        // updateUi.
        PrintDocumentAdapter printDocumentAdapter = wvCoe.createPrintDocumentAdapter(docName);
        PdfPrint print = new PdfPrint(printAttributes);
        // The current epoch milliseconds in the name give each save a distinct file, for example
        // smarthr_coe_1700000000000.pdf, so earlier downloads are not overwritten.
        print.print(printDocumentAdapter, dir, "smarthr_coe_" + System.currentTimeMillis() + ".pdf");
        Util.showToast(getContext(), "File was saved to Downloads Folder");
    }
}
