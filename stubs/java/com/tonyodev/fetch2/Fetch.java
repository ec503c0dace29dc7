// Stand-in for the download manager Fetch2 (com.tonyodev.fetch2), which no registry serves.
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

import java.util.List;

public interface Fetch {
    String getNamespace();

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    Fetch getDownloads(Func<List<Download>> func);

    /** Adds the request (a download already under its id is replaced) and starts it if asked to. */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch pause(int id);

    Fetch resume(int id);

    Fetch pauseGroup(int id);

    Fetch resumeGroup(int id);

    Fetch cancel(int id);

    /** Forgets the download and keeps its file. */
    Fetch remove(int id);

    Fetch removeAll();

    /** Forgets the download and deletes its file. */
    Fetch delete(int id);

    Fetch retry(int id);

    final class Impl {
        private Impl() {
        }

        public static Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    }
}
