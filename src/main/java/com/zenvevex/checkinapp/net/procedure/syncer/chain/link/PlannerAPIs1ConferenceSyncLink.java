/*
 * The last sync step requests the conference details, translates the response, and saves its
 * fields into preferences before continuing. An error code from the request aborts the run and
 * leaves the stored values as they were.
 */
package com.zenvevex.checkinapp.net.procedure.syncer.chain.link;

import android.content.Context;

import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncChain;
import com.zenvevex.checkinapp.net.procedure.syncer.chain.SyncParams;
import com.zenvevex.checkinapp.net.request.request.PlannerAPIs1ConferenceRequest;
import com.zenvevex.checkinapp.net.request.translator.PlannerAPIs1ConferenceTranslator;
import com.zenvevex.checkinapp.persistence.preferences.Prefs;
import com.zenvevex.checkinapp.ui.resource.Strings;

public class PlannerAPIs1ConferenceSyncLink implements SyncLink {
    @Override
    public void execute(SyncParams params, SyncChain chain) {
        new PlannerAPIs1ConferenceRequest(params.getContext(), (code, s) -> {
            if (code == null) {
                PlannerAPIs1ConferenceTranslator.Result result = new PlannerAPIs1ConferenceTranslator().translate(s);
                // These keys feed later syncs. The scan pusher reads organization_id, customer_id
                // and conference_id to select unsynced scans, so it uses the values written by the
                // previous run.
                Prefs.from(params.getContext()).put("event_name", result.name);
                Prefs.from(params.getContext()).put("public_end_date", result.publicEndDate);
                Prefs.from(params.getContext()).put("public_start_date", result.publicStartDate);
                Prefs.from(params.getContext()).put("customer_id", result.customerId);
                Prefs.from(params.getContext()).put("organization_id", result.organizationId);
                Prefs.from(params.getContext()).put("conference_id", result.conferenceId);
                Prefs.from(params.getContext()).put("logo_image", result.logoImage);
                // As the final link, this next call makes the executor report completion with
                // null.
                chain.next();
            }
            else chain.abort(code);
        }).execute();
    }

    @Override
    public String getMessage(Context context) {
        return Strings.t(context, "sync_planner_apis_1_conference");
    }
}
