package com.mivirex.app.util;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Each helper runs one fragment transaction and commits it. commit() is asynchronous and throws
 * IllegalStateException if the host's state has already been saved.
 */
public class ActivityUtils {
    /**
     * The {@code fragment} is added to the container view with id {@code frameId}. The operation is
     * performed by the {@code fragmentManager}.
     */
    public static void addFragmentToActivity (@NonNull FragmentManager fragmentManager,
                                              @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        transaction.commit();
    }

    /**
     * The {@code fragment} replaces the content of the container view with id {@code frameId}. The operation is
     * performed by the {@code fragmentManager}.
     */
    public static void replaceFragmentInActivity (@NonNull FragmentManager fragmentManager,
                                              @NonNull Fragment fragment, int frameId) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(frameId, fragment);
        transaction.commit();
    }

    /**
     * The {@code fragment} is removed. The operation is
     * performed by the {@code fragmentManager}.
     */
    public static void removeFragmentFromActivity (@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
    }
    /**
     * For a non-empty tag the add is put on the back stack, so Back undoes it. An empty tag adds
     * the fragment without a back-stack entry. A null tag throws NullPointerException at equals.
     */
    public static void addFragmentWithBackStackToActivity(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment, int frameId, String backStackTag){

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        if(!backStackTag.equals("")){
            transaction.addToBackStack(backStackTag);
        }
        transaction.commit();
    }
}
