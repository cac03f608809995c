package com.dalribex.android.diabetes.app;

/**
 * 对药品的编辑和删除的处理
 */
public interface DrugProInterface {
    /**
     * Both callbacks receive the id of the drug item that was clicked.
     */
    void onResultDeleteClick(int id);

    void onResultEditClick(int id);
}
