/*
 * Shows help content either from a web address or from a local properties resource, chosen by the
 * intent extras; the URL extra wins when both are present. For local content, the extra's name
 * selects two entries, a header for the toolbar title and an HTML body. The body is prefixed with
 * a style block giving white 12pt text and the bold_text and centered classes, then loaded into
 * the transparent WebView. The back button finishes the activity.
 */
package com.garnolix.littlebirdmaster.ui.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnolix.littlebirdmaster.R;
import com.garnolix.littlebirdmaster.util.ResourceUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.Set;

public class InformationActivity extends AppCompatActivity {
    /**
     * Keys are the extra's value plus a suffix, so the value "HomeActivity" is looked up as
     * "HomeActivity_header" and "HomeActivity_body".
     */
    private static final String POSTFIX_HEADER = "_header";
    private static final String POSTFIX_BODY = "_body";

    @BindView(R.id.text_toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.information_webview)
    WebView webView;

    @BindView(R.id.button_go_back)
    ImageView buttonGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        ButterKnife.bind(this);

        buttonGoBack.setOnClickListener(onClickListener);

        webView.setBackgroundColor(Color.TRANSPARENT);

        Bundle extras = getIntent().getExtras();

        // With no extras, or with neither key present, nothing is loaded and the WebView stays
        // empty.
        if (extras != null) {
            if (extras.containsKey("intent_extra_key_information_url")) {
                // Show web link
                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                webView.loadUrl(extras.getString("intent_extra_key_information_url"));
            } else if (extras.containsKey("intent_extra_key_activity_package_name")) {
                // Show local information
                String activityClassName = extras.getString("intent_extra_key_activity_package_name");

                Resources resources = getResources();
                // The raw resource is found by a name held in a string resource, which
                // ResourceUtils turns into an id from R.raw.
                InputStream propertyFileInputStream = resources.openRawResource(ResourceUtils.getResId(resources.getString(R.string.information_screens_raw_resource_id), R.raw.class));
                String html;
                String headerTitle = "";

                Properties informationProperties = new Properties();

                // The reader is UTF-8 because Properties.load on a raw stream would decode it as
                // ISO-8859-1. Try-with-resources closes the stream on every path.
                try (InputStream stream = propertyFileInputStream) {
                    informationProperties.load(new InputStreamReader(stream, StandardCharsets.UTF_8));

                    Set<Object> informationPropertyKeys = informationProperties.keySet();

                    // Both entries must exist; if only one is present, the placeholder body is
                    // shown and the title stays empty.
                    if (informationPropertyKeys.contains(activityClassName + POSTFIX_BODY) && informationPropertyKeys.contains(activityClassName + POSTFIX_HEADER)) {
                        html = informationProperties.getProperty(activityClassName + POSTFIX_BODY);
                        headerTitle = informationProperties.getProperty(activityClassName + POSTFIX_HEADER);
                    } else {
                        html = "<body>\n    <p>\n        No information\n    </p>\n</body>";
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();

                    html = "<body>\n    <p>\n        Error loading information\n    </p>\n</body>";
                }

                toolbarTitle.setText(headerTitle);

                html = "<head>\n" +
                        "    <style>\n" +
                        "        * {\n" +
                        "            color: white;\n" +
                        "            font-size: 12pt;\n" +
                        "        }\n" +
                        "        .bold_text {\n" +
                        "            font-weight: bold;\n" +
                        "        }\n" +
                        "        .centered {\n" +
                        "            display: block;\n" +
                        "            margin-left: auto;\n" +
                        "            margin-right: auto;\n" +
                        "            max-width: 70%;\n" +
                        "        }\n" +
                        "    </style>\n" +
                        "</head>" + html;

                // The charset in the MIME type lets non-ASCII text in the body display correctly.
                webView.loadData(html, "text/html; charset=utf-8", "UTF-8");
            }
        }
    }

    /**
     * Only the back button uses this listener, and it only acts when the view has that id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button_go_back) {
                finish();
            }
        }
    };
}
