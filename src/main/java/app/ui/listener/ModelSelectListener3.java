/*
 * Handles a click on item which of a model list dialog. It reads the entry at that same index from
 * AppSettings.failedItems (JSON), from queuedItems and completedItems (names of the form
 * "name<brand>"), and from modelNames. From these it builds a MembraneDataCutInfo, sets
 * AppSettings.filmType from the model title, and opens the cut-size dialog. All four sources must
 * be index-aligned with the dialog items. Any exception, whether from a short list, malformed JSON
 * or a name without angle brackets, is printed, and the dialog is not shown.
 */
package app.ui.listener;

import android.content.DialogInterface;
import android.util.Log;

import app.plot.AppSettings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixderex.data.MembraneDataCutInfo;
import com.ixderex.pt4cut.BrandImageActivity;

public class ModelSelectListener3 implements DialogInterface.OnClickListener {

    public final BrandImageActivity activity;
    public final String[] modelNames;

    public ModelSelectListener3(BrandImageActivity activity,
                                String[] modelNames) {
        this.activity = activity;
        this.modelNames = modelNames;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {

            MembraneDataCutInfo membraneDataCutInfo = new MembraneDataCutInfo();

            Log.e("modelInfo==", AppSettings.getInstance().failedItems.get(which));
            JSONObject jsonObject = JSON.parseObject(AppSettings.getInstance().failedItems.get(which));
            // 名称格式为 "膜名称<品牌名称>"
            String s = AppSettings.getInstance().queuedItems.get(which);
            // Splits "Film-A<BrandX>" into membrane "Film-A" and brand "BrandX"; without "<" or
            // ">", indexOf returns -1 and substring throws, which the catch below prints.
            membraneDataCutInfo.setMembraneName(s.substring(0, s.indexOf("<")));
            membraneDataCutInfo.setBrandName(s.substring(s.indexOf("<") + 1, s.indexOf(">")));
            //英文名字
            s = AppSettings.getInstance().completedItems.get(which);
            membraneDataCutInfo.setMembraneEnName(s.substring(0, s.indexOf("<")));
            membraneDataCutInfo.setBrandEnName(s.substring(s.indexOf("<") + 1, s.indexOf(">")));
            membraneDataCutInfo.setModelSize(jsonObject.getString("size"));
            membraneDataCutInfo.setModelX(jsonObject.getString("x"));
            membraneDataCutInfo.setModelY(jsonObject.getString("y"));
            membraneDataCutInfo.setModelFileMore(jsonObject.getString("file_more"));
            membraneDataCutInfo.setModelUrl(jsonObject.getString("url"));
            membraneDataCutInfo.setModelBrandId(jsonObject.getInteger("brand_id"));
            membraneDataCutInfo.setModelModelId(jsonObject.getInteger("model_id"));
            membraneDataCutInfo.setModelMemBraneId(jsonObject.getInteger("membrane_id"));

            // A select_type given in the JSON takes precedence over the current
            // AppSettings.pageIndex.
            if (jsonObject.getInteger("select_type") != null) {
                // 数据中给了类型，就存给 MembraneDataCutInfo，否则使用 pageIndex
                membraneDataCutInfo.setSelectType(jsonObject.getInteger("select_type"));
            } else {
                membraneDataCutInfo.setSelectType(AppSettings.getInstance().pageIndex);
            }

            // 选中项的标题，取 "<" 之前的部分，根据后缀决定步骤数
            String item = modelNames[which];
            item = item.substring(0,item.indexOf("<"));


            if(item!=null) {
                // Checks run in this order and test for the suffix anywhere in the title, so
                // "X-DA" gives 1 and "X-DB" gives 2. "-DB" needs its own test because it does not
                // contain "-B". A title holding both "-A" and "-K" gets 1, and a title matching
                // none falls back to 1.
                if (item.lastIndexOf("-A") != -1 || item.lastIndexOf("-DA") != -1) {
                    AppSettings.getInstance().filmType = 1;
                } else if (item.lastIndexOf("-B") != -1 || item.lastIndexOf("-DB") != -1) {
                    AppSettings.getInstance().filmType = 2;
                } else if (item.lastIndexOf("-C") != -1) {
                    AppSettings.getInstance().filmType = 4;
                } else if (item.lastIndexOf("-K") != -1) {
                    AppSettings.getInstance().filmType = 3;
                } else {
                    AppSettings.getInstance().filmType = 1;
                }
            }else{
                AppSettings.getInstance().filmType = 1;
            }

            // isDA is based on the membrane names from queuedItems and completedItems, not on the
            // dialog title, and is true if either name contains "-DA".
            boolean isDA = (membraneDataCutInfo.getMembraneName() != null && membraneDataCutInfo.getMembraneName().lastIndexOf("-DA") != -1) ||
                    (membraneDataCutInfo.getMembraneEnName() != null && membraneDataCutInfo.getMembraneEnName().lastIndexOf("-DA") != -1);
            BrandImageActivity.showCutSizeDialog(activity, activity, membraneDataCutInfo, isDA);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
