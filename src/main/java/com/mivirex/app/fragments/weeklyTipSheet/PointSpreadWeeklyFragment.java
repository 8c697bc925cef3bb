/*
 * Shows one PDF, chosen by a URL passed in the fragment arguments, inside an embedded PDF viewer.
 * onCreateView reads the URL and, when it is present and non-empty, retrievePDF builds a Retrofit
 * call with createPDFCall and runs it asynchronously. On success writeResponseBodyToDisk streams
 * the body to a file, which is then handed to the viewer. The loader is shown when the request
 * starts and hidden on each outcome: render complete, render error, write failure, HTTP error or
 * network failure. MainActivity's bottom navigation is hidden while the view is created and shown
 * again in onDestroy.
 */
package com.mivirex.app.fragments.weeklyTipSheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mivirex.app.App;
import com.mivirex.app.MainActivity;
import com.mivirex.app.R;
import com.mivirex.app.api.VSINAPI;
import com.mivirex.app.api.controllers.PDFController;
import com.mivirex.app.controls.ApiLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PointSpreadWeeklyFragment extends Fragment {

    /**
     * Filled by ButterKnife.bind in onCreateView, and null until then, like the loader below.
     */
    @BindView(R.id.activity_point_spread_weekly_pdf_viewer)
    PDFView mPointSpreadWeeklyPDF;

    @BindView(R.id.activity_point_spread_weekly_api_loader)
    ApiLoader mApiLoader;

    /**
     * Read once from the "pdfUrl" argument and stays null when no arguments were passed; used both
     * for the download and for the analytics event.
     */
    private String pdfURL;

    /**
     * Kept public and empty so the framework can recreate the fragment; the URL travels in the
     * arguments bundle rather than in constructor parameters.
     */
    public PointSpreadWeeklyFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_point_spread_weekly, container, false);

        ((MainActivity)getActivity()).toggleBottomNav(false);

        // Binding must come before retrievePDF, since that method touches mApiLoader and the
        // viewer.
        ButterKnife.bind(this, view);

        if(getArguments() != null) {
            pdfURL = getArguments().getString("pdfUrl");
        }


        // Null and empty URLs both skip the request; the loader was never shown in that case, so
        // there is nothing to hide.
        if(pdfURL != null && !pdfURL.equals("")) {
            retrievePDF();
        } else {
            ((MainActivity)getActivity()).showOkDialogMessage("Error", "An error occurred retrieving the requested file, please try again later", "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int which) {

                }
            });
        }



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // Create the bundle
        Bundle bundle = new Bundle();

        // Add the parameters to the bundle
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, pdfURL);
        // The same URL is stored under the standard content-type parameter and under a custom key;
        // a null URL is stored as a null value.
        bundle.putString("PdfUrl", pdfURL);

        // Logged on every resume, so coming back to this screen counts as another view.
        App.getFirebaseAnalytics().logEvent("PointSpreadWeeklyPDFViewed", bundle);

    }

    /**
     * Shows the loader first, then enqueues the call so the answer arrives later in a callback;
     * every branch below has to hide the loader itself.
     */
    private void retrievePDF() {

        mApiLoader.showProgress(true);
        Call<ResponseBody> pdf = createPDFCall();

        pdf.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The user may have left this page before the answer came.
                if (getActivity() == null) {
                    return;
                }

                // isSuccessful covers 2xx status codes; any other code gets the same generic error
                // as a network failure.
                if (response.isSuccessful()) {
                    // The whole body is written to disk before the viewer sees it, so the viewer
                    // reads a local file rather than a network stream.
                    File pdfFile = writeResponseBodyToDisk(response.body());

                    if(pdfFile != null) {

                        // Configures the viewer fluently; nothing is rendered until load() is
                        // called at the end of the chain.
                        mPointSpreadWeeklyPDF.fromFile(pdfFile)
                                .enableSwipe(true)
                                .onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        // On a rendering error the throwable's own localized
                                        // message is shown instead of the generic text.
                                        mApiLoader.showProgress(false);
                                        ((MainActivity)getActivity()).showOkDialogMessage("Error", t.getLocalizedMessage(), "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface di, int which) {

                                            }
                                        });
                                    }
                                })
                                .onLoad(new OnLoadCompleteListener() {
                                    @Override
                                    public void loadComplete(int nbPages) {
                                        // nbPages is the page count reported by the viewer; only
                                        // the fact that loading finished is used here.
                                        mApiLoader.showProgress(false);
                                    }
                                })
                                .load();

                    } else {
                        // The file could not be written.
                        mApiLoader.showProgress(false);
                        ((MainActivity)getActivity()).showOkDialogMessage("Error", "An error occurred retrieving the requested file, please try again later", "OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {

                            }
                        });
                    }


                }

                else {
                    mApiLoader.showProgress(false);
                    ((MainActivity)getActivity()).showOkDialogMessage("Error", "An error occurred retrieving the requested file, please try again later", "OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {

                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Same guard as in onResponse: once the fragment is detached there is no activity
                // to show a dialog on.
                if (getActivity() == null) {
                    return;
                }
                mApiLoader.showProgress(false);
                ((MainActivity)getActivity()).showOkDialogMessage("Error", "An error occurred retrieving the requested file, please try again later", "OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int which) {

                    }
                });
            }
        });
    }

    /**
     * Builds a fresh OkHttp client and Retrofit instance on every call rather than reusing a
     * shared one.
     */
    private Call<ResponseBody> createPDFCall() {

        // Interceptor for logging retrofit requests
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and bodies.
        interceptor.level(HttpLoggingInterceptor.Level.BODY);

        // The network interceptor runs for each request that actually goes out, including redirect
        // follow-ups, so each one carries the "Token" header read from VSINAPI at that moment.
        OkHttpClient mClient = new OkHttpClient.Builder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request requestWithToken = chain.request().newBuilder()
                                .addHeader("Token", VSINAPI.getInstance().getAccessToken().getAccessToken())
                                .build();
                        // The response is rebuilt through newBuilder with no changes, so the
                        // caller gets an equivalent response.
                        return chain.proceed(requestWithToken).newBuilder().build();
                    }
                })
                .addInterceptor(interceptor) // Log the headers and request
                .build();

        // No converter factory is added, so the call can only yield the raw ResponseBody that
        // PDFController declares.
        PDFController pdfController = new Retrofit.Builder()
                .baseUrl("https://www.tipsheets.example/")
                .client(mClient)
                .build().create(PDFController.class);
        return pdfController.downloadPdf(pdfURL);
    }

    /**
     * Copies the body into one fixed file in the app's external files directory, so each download
     * overwrites the previous one; returns that file, or null if any read, write or close throws.
     */
    private File writeResponseBodyToDisk(ResponseBody body) {
        try {
            File pdfFile = new File(App.getContext().getExternalFilesDir(null) + File.separator + "gameDayInfo.pdf");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // With a 4096-byte buffer a 10000-byte body is written as 4096, 4096 and 1808
                // bytes, after which read returns -1 and the loop ends.
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(pdfFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                // The finally block still runs before this value reaches the caller; if a close
                // throws there, that exception replaces the return and the outer catch turns it
                // into null.
                return pdfFile;
            } catch (IOException e) {
                // Returns null; the streams opened so far are still closed by the finally block.
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // Reached when closing a stream in the finally block throws.
            return null;
        }
    }

    @Override
    public void onDestroy() {
        // Reverses the toggleBottomNav(false) done in onCreateView.
        super.onDestroy();
        ((MainActivity)getActivity()).toggleBottomNav(true);

    }
}
