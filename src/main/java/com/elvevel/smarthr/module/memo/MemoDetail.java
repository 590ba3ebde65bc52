/*
 * Shows one memo passed in the fragment arguments under the key "memo". onCreate takes the memo
 * from the Bundle; onCreateView inflates the layout, wires the back and explanation buttons and
 * binds the views; onViewCreated then fills the header, date, publisher and control number and
 * loads the memo body into a WebView. After filling the views it asks the API for the memo's
 * detail with the stored token, security stamp and employee id, and it only logs the result. The
 * explanation button hands the same memo to MemoExplanation through that fragment's arguments.
 */
package com.elvevel.smarthr.module.memo;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;
import com.elvevel.smarthr.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoDetail extends BaseFragment {
  /**
   * Stays null when the arguments are missing or lack "memo"; onViewCreated then leaves every view
   * empty and makes no API call.
   */
  private Memo memo;

  private TextView tvHeader, tvDate, tvPublisher, tvMemoCode;
  private WebView wvContent;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      if (getArguments().containsKey("memo")) {
        memo = getArguments().getParcelable("memo");
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_memo_detail, container, false);

    ImageButton ibBack = view.findViewById(R.id.ibBack);
    ImageButton ibExplanation = view.findViewById(R.id.ibExplanation);

    ibBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Pops the top back-stack entry, returning to the screen that opened this one.
        getFragmentManager().popBackStack();
      }
    });

    ibExplanation.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        MemoExplanation explanation = new MemoExplanation();
        Bundle args = new Bundle();
        // Uses the same "memo" key that MemoExplanation.onCreate reads; if memo is null, the
        // explanation screen shows nothing.
        args.putParcelable("memo", memo);

        explanation.setArguments(args);
        startNewFragment(explanation);
      }
    });

    tvHeader = view.findViewById(R.id.tvHeader);
    tvDate = view.findViewById(R.id.tvDate);
    tvPublisher = view.findViewById(R.id.tvVersion);
    tvMemoCode = view.findViewById(R.id.tvMemoCode);
    wvContent = view.findViewById(R.id.tvContent);

    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (memo != null) {
      tvHeader.setText(memo.getTitle());
      // A null value shows "-" in place of the formatted value, so a memo with no publish date
      // reads "Date published: -".
      tvDate.setText("Date published: " +
        (memo.getDatePublished() != null
          ? Util.convertTimeFormat(memo.getDatePublished())
          : "-"));
      tvPublisher.setText("Published by: " +
        (memo.getPublishedBy() != null
          ? memo.getPublishedBy()
          : "-"));
      tvMemoCode.setText("Control number: " +
        (memo.getControlNumber() != null
          ? memo.getControlNumber()
          : "-"));

      if (memo.getTextBody() != null) {
        // JavaScript must be on for the jQuery and memo.js scripts in the page head to run against
        // the body.
        wvContent.getSettings().setJavaScriptEnabled(true);
        // bundled scripts load from android_asset, which stays reachable without file access
        wvContent.getSettings().setAllowFileAccess(false);
        wvContent.getSettings().setAllowFileAccessFromFileURLs(false);
        wvContent.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // wrap to html
        String html = "<html>" +
          "<head>" +
          "<script type=\"text/javascript\" " +
          "src=\"file:///android_asset/jquery-3.3.1.min.js\"></script>" +
          "<script type=\"text/javascript\" " +
          "src=\"file:///android_asset/memo.js\"></script>" +
          "</head>" +
          "<body>" + memo.getTextBody() + "</body>" +
          "</html>";

        wvContent.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
      }

      // Called only inside the null check, because the request reads memo.getId().
      getEmployeeMemoDetail();
    }
  }

  private void getEmployeeMemoDetail() {
    // enqueue runs the request asynchronously, and Retrofit on Android delivers onResponse or
    // onFailure on the main thread.
    apiService.getEmployeeMemoDetail(
      userPreference.getToken(),
      userPreference.getSecurityStamp(),
      memo.getId(),
      userPreference.getEmpId()).enqueue(new Callback<GetMemoDetailResult>() {
      @Override
      public void onResponse(Call<GetMemoDetailResult> call, Response<GetMemoDetailResult> response) {
        // error responses carry no body
        if (response.body() != null) {
          Log.d("TESTING", "EMPLOYEE MEMO DETAIL: " + response.body().getResult());
        }
      }

      @Override
      public void onFailure(Call<GetMemoDetailResult> call, Throwable t) {
        // Reached on network errors or when the response cannot be converted; HTTP error statuses
        // go to onResponse instead.
        Util.checkConnectionThenToast(mContext, t.getMessage());
      }
      });
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

}
