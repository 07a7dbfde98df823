/*
 * Handles ToggleAndroidChartsScroll by building two chart control definitions, SDPlusChart and
 * IguanaUICharts. Both are backed by DVChartEngine. It sets the scroll flag of each from the
 * single parameter and registers each with UcFactory. It then returns a result that lets the
 * calling action continue. Every call builds fresh definitions, so the last call decides the
 * setting.
 */
package com.talvora.smartdevicesplus.charts.scroll;

import android.support.annotation.NonNull;

import com.artech.actions.ActionResult;
import com.artech.externalapi.ExternalApi;
import com.artech.externalapi.ExternalApiResult;
import com.artech.usercontrols.UcFactory;
import com.artech.usercontrols.UserControlDefinition;
import com.talvora.smartdevicesplus.charts.DVChartEngine;

import java.util.List;

class ToggleScrollInvoker implements ExternalApi.IMethodInvoker {

    final ToggleScrollApi owner;

    ToggleScrollInvoker(ToggleScrollApi pOwner) {
        owner = pOwner;
    }

    @NonNull
    @Override
    public ExternalApiResult invoke(List parameters) {

        // Only the first parameter is read, and an empty list makes get(0) throw
        // IndexOutOfBoundsException.
        Object param = parameters.get(0);

        UserControlDefinition sd_uc = new UserControlDefinition("SDPlusChart", DVChartEngine.class);
        // A null parameter turns scrolling on, and so does any value whose text is "true" in any
        // letter case; anything else, such as "false" or "1", turns it off.
        if (param == null || param.toString().equalsIgnoreCase("true"))
            sd_uc.IsScrollable = true;
        else
            sd_uc.IsScrollable = false;

        UcFactory.addControl(sd_uc);


        // Apply the same scroll setting to the IguanaUICharts control

        UserControlDefinition gx_uc = new UserControlDefinition("IguanaUICharts", DVChartEngine.class);

        if (gx_uc != null)
        {
            if (param == null || param.toString().equalsIgnoreCase("true"))
                gx_uc.IsScrollable = true;
            else
                gx_uc.IsScrollable = false;

            UcFactory.addControl(gx_uc);
        }

        return new ExternalApiResult(ActionResult.SUCCESS_CONTINUE);
    }

}
