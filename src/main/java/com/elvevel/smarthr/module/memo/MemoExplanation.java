/*
 * Shows a memo's explanation text as HTML in a WebView, taking the memo from the "memo" argument
 * that MemoDetail sets. onCreate reads the memo, onCreateView inflates the layout, binds the
 * header and WebView and makes the back button pop the back stack, and onViewCreated fills them.
 */
package com.elvevel.smarthr.module.memo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvevel.smarthr.BaseFragment;
import com.elvevel.smarthr.R;

public class MemoExplanation extends BaseFragment {
  /**
   * Null when the arguments lack "memo", in which case onViewCreated leaves the header and WebView
   * empty.
   */
  private Memo memo;
  private TextView tvHeader;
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
    View view = inflater.inflate(R.layout.fragment_memo_explanation, container, false);

    ImageButton ibClose = view.findViewById(R.id.ibBack);
    ibClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getFragmentManager().popBackStack();
      }
    });

    tvHeader = view.findViewById(R.id.tvHeader);
    wvContent = view.findViewById(R.id.tvContent);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (memo != null) {
      tvHeader.setText(getResources().getString(R.string.explanation));
      // The null base URL makes the content load with an about:blank origin, and JavaScript stays
      // at the WebView default, which is off, because nothing here enables it.
      if (memo.getTextExplanation() != null)
        wvContent.loadDataWithBaseURL(null, memo.getTextExplanation(), "text/html", "UTF-8", null);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
