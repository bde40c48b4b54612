package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions2 is not served), written from the app's callers,
 * on the platform's runtime permissions. When every permission asked for is already granted the answer
 * comes at once; otherwise a headless fragment asks the system and the answer comes in its
 * onRequestPermissionsResult, read back from checkSelfPermission (so under Robolectric the shadow
 * application's granted permissions decide, once the test answers the recorded request).
 */
public class RxPermissions {

    private static final String TAG = "RxPermissionsRequest";

    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    public boolean isGranted(String permission) {
        return allGranted(context(), permission);
    }

    /** Emits true when all the permissions are granted, false otherwise. */
    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(permission -> permission.granted);
    }

    /** Emits one Permission, granted when all the permissions are. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.defer(() -> {
            String name = String.join(", ", permissions);
            if (allGranted(context(), permissions)) {
                return Observable.just(new Permission(name, true));
            }
            PublishSubject<Permission> answer = PublishSubject.create();
            requestFragment().ask(permissions, answer);
            return answer;
        });
    }

    private Context context() {
        return mActivity != null ? mActivity : mFragment.requireActivity();
    }

    private RequestFragment requestFragment() {
        FragmentManager manager = mActivity != null
                ? mActivity.getSupportFragmentManager() : mFragment.getChildFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    static boolean allGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Headless fragment that asks the system and hands each answer to its subject. */
    public static class RequestFragment extends Fragment {

        private final SparseArray<String[]> mAsked = new SparseArray<>();
        private final SparseArray<PublishSubject<Permission>> mAnswers = new SparseArray<>();
        private int mNextCode = 1;

        void ask(String[] permissions, PublishSubject<Permission> answer) {
            int code = mNextCode++;
            mAsked.put(code, permissions);
            mAnswers.put(code, answer);
            requestPermissions(permissions, code);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            PublishSubject<Permission> answer = mAnswers.get(requestCode);
            if (answer == null) {
                return;
            }
            String[] asked = mAsked.get(requestCode);
            mAnswers.remove(requestCode);
            mAsked.remove(requestCode);
            answer.onNext(new Permission(String.join(", ", asked), allGranted(requireContext(), asked)));
            answer.onComplete();
        }
    }
}
