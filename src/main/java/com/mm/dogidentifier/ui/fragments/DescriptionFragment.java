/*
 * Shows the Wikipedia article for a breed label inside a WebView, with a progress bar until the
 * first page finishes. The label from the arguments is appended to the article path and loaded.
 * When that page finishes, injected JavaScript hides the page header, the client is swapped for
 * one that blocks navigation, and the progress bar is hidden. The nested Description class is a
 * plain title-and-text holder.
 */
package com.mm.dogidentifier.ui.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mm.dogidentifier.R;
import com.mm.dogidentifier.repositories.BreedRepository;

public class DescriptionFragment extends Fragment {
    String label;
    BreedRepository breedRepository;
    WebView webView;
    ProgressBar progressBar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_description, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        if (getArguments() != null)
            label = getArguments().getString("label");
        breedRepository = BreedRepository.getInstance();

        webView = view.findViewById(R.id.webView_descriptionFragment_flowerDescriptionWiki);

        label = getArguments().getString("label");

        // JavaScript must be enabled for the javascript: URL run in onPageFinished to take effect.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hide the page header, then block any further navigation inside the WebView.
                webView.loadUrl("javascript:(function() { " +
                        "document.getElementsByClassName('header-container header-chrome')[0].style.display='none'; " +
                        "})()");
                // Swapping the client means this onPageFinished runs only for the first load. The
                // replacement returns true for every URL, so tapping links does nothing and the
                // progress bar is not touched again.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });


                progressBar.setVisibility(View.GONE);

            }
        });


        // The label goes into the path as-is, so it must already match the article title; spaces
        // or other characters are not encoded here.
        webView.loadUrl("https://en.wikipedia.org/wiki/" + label);


        return view;
    }


    public class Description {
        String descriptionTitle;
        String description;

        public Description(String descriptionTitle, String description) {
            this.descriptionTitle = descriptionTitle;
            this.description = description;
        }

        public String getDescriptionTitle() {
            return descriptionTitle;
        }

        public void setDescriptionTitle(String descriptionTitle) {
            this.descriptionTitle = descriptionTitle;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }
}
