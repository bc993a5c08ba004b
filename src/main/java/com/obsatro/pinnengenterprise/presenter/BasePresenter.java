/*
 * Generic presenter base that holds a view of type T and a model of type M; subclasses set the
 * model in their constructors, and views attach and detach around it.
 */
package com.obsatro.pinnengenterprise.presenter;

import com.obsatro.pinnengenterprise.model.BaseModel;
import com.obsatro.pinnengenterprise.utils.LocalData;

public class BasePresenter<T,M extends BaseModel> {


    protected T view;
    protected M model;



    public void onViewAttached(T view){
        this.view=view;
    }

    public void onViewDetached(){

            if(view!=null){
                view=null;
            }
            // The model's tasks are cancelled and the model dropped only when the user mode is
            // "release"; in any other mode the model outlives the detach.
            if(model!=null&&"release".equals(LocalData.getInstance().getUserMode())){
                model.cancelAllTask();
                model=null;
            }


    }


    public void setModel(M model) {
        this.model = model;
    }

    public M getModel() {
        return model;
    }

    public void setView(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }


}
