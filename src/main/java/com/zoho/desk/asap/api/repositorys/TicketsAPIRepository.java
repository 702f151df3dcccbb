package com.zoho.desk.asap.api.repositorys;

import android.content.Context;

/**
 * The portal's ticket-module calls. A call is a request object that knows its parameters and
 * callback; the repository sends it on the portal's REST interface.
 */
public class TicketsAPIRepository extends DeskBaseAPIRepository {

    /** A call of this repository, sent once. */
    public interface APIRequest {
        void send();
    }

    public TicketsAPIRepository(Context context) {
        super(context);
    }

    public void sendAPI(APIRequest request) {
        request.send();
    }
}
