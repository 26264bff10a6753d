// Small working replacement for the component library's id service type: the current id, and the
// pending ids handed to a listener once fetched.
package com.ss.android.component.service.api;

import java.util.List;

public interface IdService {
    String getId();

    void fetchIds(IdListener listener);

    interface IdListener {
        void onIdsFetched(List<String> ids);
    }
}
