/*
 * Collects free-text feedback. When the text is long enough, the submit button shows loading for
 * 1300 ms, then confirms and clears the field; this class passes the text to no request.
 */
package com.ixrenia.dubbing.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixrenia.dubbing.databinding.ActivityReportBinding;

public class ReportActivity extends BaseActivity {

    private ActivityReportBinding binding;

    private void setupSubmitButton() {
        binding.btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = binding.etContent.getText().toString();
                // The length must be more than 10, so an 11-character text passes and a
                // 10-character one gets the "at least 10 characters" toast.
                if (!TextUtils.isEmpty(content) && content.length() > 10) {
                    hideSoftInput(ReportActivity.this);
                    showLoading();
                    binding.btSubmit.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToast("提交成功！");
                            binding.etContent.setText("");
                        }
                    }, 1300);
                } else {
                    showToast("至少10个字");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityReportBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupSubmitButton();
    }
}
