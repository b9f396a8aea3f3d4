/*
 * Handles a tap on one entry of the model list dialog by building a MembraneDataCutInfo from the
 * clicked index, choosing a film type from the model name, and opening the cut size dialog. The
 * entry at index which in failedItems is parsed as JSON for the size, position, file, URL and ids.
 * The same index in queuedItems and completedItems supplies the name and brand as text of the form
 * name<brand>. All three AppSettings lists and modelNames are read at that one index, so they must
 * line up with the dialog's items.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.pt4cut.ModelListViewActivity;

import app.plot.AppSettings;

public class ModelSelectListener implements DialogInterface.OnClickListener {
    public final ModelListViewActivity activity;
    /**
     * Display labels of the dialog entries; the text before the first '<' of the clicked label
     * decides filmType below.
     */
    public final String[] modelNames;
    public ModelSelectListener(ModelListViewActivity activity,String[] modelNames) {
        this.activity = activity;
        this.modelNames=modelNames;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            MembraneDataCutInfo membraneDataCutInfo = new MembraneDataCutInfo();
            Log.e("modelInfo==", AppSettings.getInstance().failedItems.get(which));
            JSONObject jsonObject= JSON.parseObject(AppSettings.getInstance().failedItems.get(which));
            // Splits "name<brand>" at the first '<' and first '>': for "Pro-B<Foo>" the name is
            // "Pro-B" and the brand "Foo". An entry without '<' makes substring throw, and the
            // catch below swallows it, so no dialog appears.
            membraneDataCutInfo.setMembraneName(AppSettings.getInstance().queuedItems.get(which).substring(0,
                    AppSettings.getInstance().queuedItems.get(which).indexOf('<')));
            membraneDataCutInfo.setBrandName(AppSettings.getInstance().queuedItems.get(which).substring(AppSettings
                    .getInstance().queuedItems.get(which).indexOf('<')+1,
                    AppSettings.getInstance().queuedItems.get(which).indexOf('>')));
            membraneDataCutInfo.setMembraneEnName(AppSettings.getInstance().completedItems.get(which).substring(0,AppSettings.getInstance().completedItems.get(which).indexOf('<')));
            membraneDataCutInfo.setBrandEnName(AppSettings.getInstance().completedItems.get(which).substring(AppSettings.getInstance().completedItems.get(which).indexOf('<')+1,
                    AppSettings.getInstance().completedItems.get(which).indexOf('>')));
            membraneDataCutInfo.setModelSize(jsonObject.getString("size"));
            membraneDataCutInfo.setModelX(jsonObject.getString("x"));
            membraneDataCutInfo.setModelY(jsonObject.getString("y"));
            membraneDataCutInfo.setModelFileMore(jsonObject.getString("file_more"));
            membraneDataCutInfo.setModelUrl(jsonObject.getString("url"));
            membraneDataCutInfo.setModelBrandId(jsonObject.getInteger("brand_id"));
            membraneDataCutInfo.setModelModelId(jsonObject.getInteger("model_id"));
            membraneDataCutInfo.setModelMemBraneId(jsonObject.getInteger("membrane_id"));

            // getInteger returns null when select_type is absent, and then the page index
            // currently held in AppSettings is used instead.
            if (jsonObject.getInteger("select_type")!=null)
                membraneDataCutInfo.setSelectType(jsonObject.getInteger("select_type"));
            else
                membraneDataCutInfo.setSelectType(AppSettings.getInstance().pageIndex);

            String modelName=modelNames[which].substring(0,modelNames[which].indexOf("<"));
            if (modelName!=null){
                // The tests run in order, so "-A" or "-D" wins over later suffixes: "Pro-D-B"
                // gives 1, "Pro-B" gives 2, "Pro-K" gives 3, and a name with none of them falls
                // back to 1.
                if (modelName.lastIndexOf("-A")!=-1||modelName.lastIndexOf("-D")!=-1){
                    AppSettings.getInstance().filmType=1;

                }else if (modelName.lastIndexOf("-B")!=-1){
                    AppSettings.getInstance().filmType=2;
                }else if (modelName.lastIndexOf("-C")!=-1){
                    AppSettings.getInstance().filmType=4;
                }else if (modelName.lastIndexOf("-K")!=-1){
                    AppSettings.getInstance().filmType=3;
                }else
                    AppSettings.getInstance().filmType=1;
            }else
                AppSettings.getInstance().filmType=1;

           boolean isHandCut=false;
           // Either the local or the English membrane name containing "-DA" is enough to open the
           // dialog in hand-cut mode.
           if ((membraneDataCutInfo.getMembraneName()!=null&&membraneDataCutInfo.getMembraneName().lastIndexOf("-DA")!=-1)||(membraneDataCutInfo.getMembraneEnName()!=null&&membraneDataCutInfo.getMembraneEnName().lastIndexOf("-DA")!=-1))
             isHandCut=true;

            ModelListViewActivity.showCutSizeDialog(activity, activity, membraneDataCutInfo,isHandCut);
        } catch (
                JSONException e) {
            // Parsing and slicing errors are only printed, so a bad entry opens nothing and shows
            // the user no message.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
