/*
 * Runs a background loop that turns queued page requests into running tasks, at most two at a
 * time, and hands each finished task to a subclass hook. Callers add or remove page indexes under
 * syncLock, and each change counts down a one-shot latch so a worker idling in awaitChanges wakes
 * before its timeout. doWork takes the head of the request list and passes it to
 * makeTaskForRequest. It then copies _tasks, polls for the first finished task and hands that task
 * to processCompletedTask. retryIndex re-queues a page after a doubling delay, and shutdown clears
 * the callback and context references and stops the loop.
 */
package com.lorvotor.controls;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class AsyncVirtualDataSourceProviderWorker
{
    /**
     * The actual page size starts equal to the requested size. The callback and execution context
     * are held only through weak references, so the worker does not keep them reachable.
     */
    public AsyncVirtualDataSourceProviderWorker(AsyncVirtualDataSourceDataProviderWorkerSettings settings)
    {
        _running = true;
        _pageSizeRequested = settings.getPageSizeRequested();
        _actualPageSize = _pageSizeRequested;
        _timeoutMilliseconds = settings.getTimeoutMilliseconds();
        _pageLoaded = new WeakReference<DataSourcePageLoadedCallback>(settings.getPageLoaded());
        _executionContext = new WeakReference<DataSourceExecutionContext>(settings.getExecutionContext());
    }

    /**
     * Pending page requests, read from the front by doWork; HIGH priority requests are pushed to
     * the front and others to the back. Guarded by syncLock.
     */
    private LinkedList__1<AsyncDataSourcePageRequest> _requests = new LinkedList__1<AsyncDataSourcePageRequest>(new TypeInfo(AsyncDataSourcePageRequest.class));
    protected List<AsyncDataSourcePageRequest> getTasks()
    {
        return _tasks;
    }
    /**
     * Tasks currently executing; doWork only starts one while fewer than
     * MaxSimultaneousExecutingTasks are here, and copies it into an array under syncLock before
     * polling.
     */
    private List<AsyncDataSourcePageRequest> _tasks = new ArrayList<AsyncDataSourcePageRequest>();

    protected static final int MaxSimultaneousExecutingTasks = 2;

    /**
     * Milliseconds; retryIndex doubles the delay for each later attempt, e.g. 200, 400, 800, and
     * once the current delay exceeds 20000 it drops the page's queued request.
     */
    protected static final int MaxRetryDelay = 20000;
    protected static final int InitialRetryDelay = 200;
    /**
     * Guards _requests, _tasks and the publishing of _waitForChanges.
     */
    protected Object syncLock = new Object();

    private boolean _running = true;
    /**
     * Returns null after shutdown clears the reference, or once the weakly held callback has been
     * collected.
     */
    protected DataSourcePageLoadedCallback getPageLoaded()
    {
        if (_pageLoaded == null)
        {
            return null;
        }
        else
        {
            return (DataSourcePageLoadedCallback) _pageLoaded.get();
        }
    }
    private WeakReference _pageLoaded;

    protected DataSourceExecutionContext getExecutionContext()
    {
        if (_executionContext == null)
        {
            return null;
        }
        else
        {
            return (DataSourceExecutionContext) _executionContext.get();
        }
    }
    private WeakReference _executionContext;

    private int _pageSizeRequested;

    protected int setActualPageSize(int value)
    {
        _actualPageSize = value;
        return value;
    }
    protected int getActualPageSize()
    {
        return _actualPageSize;
    }
    private int _actualPageSize;

    protected int setActualCount(int value)
    {
        _actualCount = value;
        return value;
    }
    protected int getActualCount()
    {
        return _actualCount;
    }

    /**
     * -1 means the total count is not known yet; isLastPage then answers false.
     */
    private int _actualCount = -1;

    protected DataSourceSchema setActualSchema(DataSourceSchema value)
    {
        _actualSchema = value;
        return value;
    }
    protected DataSourceSchema getActualSchema()
    {
        return _actualSchema;
    }
    private DataSourceSchema _actualSchema = null;

    //How long to wait until checking for new info.
    private int _timeoutMilliseconds;

    protected boolean setPopulatedActualPageSize(boolean value)
    {
        _populatedActualPageSize = value;
        return value;
    }
    protected boolean getPopulatedActualPageSize()
    {
        return _populatedActualPageSize;
    }
    private boolean _populatedActualPageSize = false;

    protected boolean setIsRunning(boolean value)
    {
        _running = value;
        return value;
    }
    public boolean getIsRunning()
    {
        return _running;
    }

    public boolean addPageRequest(int pageIndex, DataSourcePageRequestPriority priority)
    {
        return addPageRequestWithRetry((int)(pageIndex), priority, InitialRetryDelay);
    }

    protected void signalChangesOcurred()
    {
        // Reads the field into a local, releases that latch and clears the field so the next
        // awaitChanges publishes a fresh one; every caller in this class holds syncLock.
        CountDownLatch waitForChanges = _waitForChanges;
        if (waitForChanges != null)
        {
            waitForChanges.countDown();
            _waitForChanges = null;
        }
    }

    protected void awaitChanges()
    {
        // A new latch for every wait, published under syncLock so signalChangesOcurred can find
        // it. The wait ends on a signal or after _timeoutMilliseconds, and an interrupt is
        // swallowed, so the loop simply re-checks its queues.
        CountDownLatch newSource = new CountDownLatch(1);
        synchronized (syncLock)
        {
            _waitForChanges = newSource;
        }
        try
        {
            newSource.await(_timeoutMilliseconds, TimeUnit.MILLISECONDS);
        }
        catch (Exception e)
        {

        }
    }

    private CountDownLatch _waitForChanges = null;

    /**
     * Returns false once shut down. Each call adds a new entry even if the same page index is
     * already queued.
     */
    public boolean addPageRequestWithRetry(int pageIndex, DataSourcePageRequestPriority priority, int retryDelay)
    {
        synchronized (syncLock)
        {
            if (this.getIsShutdown())
            {
                return false;
            }

            if (priority == DataSourcePageRequestPriority.HIGH)
            {
                _requests.addFirst(new AsyncDataSourcePageRequest(pageIndex, retryDelay));
            }
            else
            {
                _requests.addLast(new AsyncDataSourcePageRequest(pageIndex, retryDelay));
            }
            signalChangesOcurred();
            return true;
        }
    }

    public void removePageRequest(int pageIndex)
    {
        synchronized (syncLock)
        {
            AsyncDataSourcePageRequest currRequest;
            // Only the first request with a matching index is removed, so duplicates for that page
            // stay queued; the change is signalled even when nothing matched.
            LinkedListNode__1<AsyncDataSourcePageRequest> toRemove =  null;
            for (LinkedListNode__1<AsyncDataSourcePageRequest> requests = _requests.getFirst(); requests != null; requests = requests.next)
            {
                currRequest = (AsyncDataSourcePageRequest) requests.getValue();
                if (currRequest.getIndex() == pageIndex)
                {
                    toRemove = requests;
                    break;
                }
            }
            if (toRemove != null)
            {
                _requests.remove(toRemove);
            }
            signalChangesOcurred();
        }
    }

    public boolean setIsShutdown(boolean value)
    {
        _isShutdown = value;
        return value;
    }
    public boolean getIsShutdown()
    {
        return _isShutdown;
    }

    private boolean _isShutdown;

    public void removeAllPageRequests()
    {
        synchronized (syncLock)
        {
            _requests.clear();
            signalChangesOcurred();
        }
    }

    public void shutdown()
    {
        synchronized (syncLock)
        {
            // With the references cleared, getPageLoaded and getExecutionContext return null and
            // retryIndex calls shutdown instead of scheduling; the signal wakes a worker waiting
            // in awaitChanges so doWork sees _running is false.
            this._pageLoaded = null;
            _executionContext = null;
            this.setIsShutdown(true);
            _running = false;
            signalChangesOcurred();
        }
    }

    protected void initialize()
    {
    }

    // virtual
    protected AsyncVirtualDataSourceProviderTaskDataHolder getTaskDataHolder()
    {
        return null;
    }

    // virtual
    protected void getTasksData(AsyncVirtualDataSourceProviderTaskDataHolder holder)
    {
    }

    // virtual
    protected void removeCompletedTaskData(AsyncVirtualDataSourceProviderTaskDataHolder taskDataHolder, int completed)
    {
    }

    // virtual
    protected void getCompletedTaskData(AsyncVirtualDataSourceProviderTaskDataHolder taskDataHolder, int completed)
    {
    }

    /**
     * Returns the index of the first task that is done or cancelled, or -1 if none is.
     */
    protected int checkAndPotentiallyWaitOnTasks(AsyncDataSourcePageRequest[] currentTasks)
    {
        for (int i = 0; i < currentTasks.length; i++) {
            // A request counts as finished if it is flagged done or its task is done or cancelled;
            // the lowest index wins, so the earlier entry in _tasks is handled first.
            if (currentTasks[i].getIsDone() || currentTasks[i].getTaskHolder().getTask().isDone() || currentTasks[i].getTaskHolder().getTask().isCancelled())
            {
                return i;
            }
        }

        return -1;
    }

    protected void doWork()
    {
        this.initialize();
        while (true)
        {

            int completed;
            int count;
            LinkedListNode__1<AsyncDataSourcePageRequest> request;
            AsyncDataSourcePageRequest completedTask;
            AsyncDataSourcePageRequest[] currentTasks = null;
            AsyncVirtualDataSourceProviderTaskDataHolder taskDataHolder = null;
            synchronized (syncLock)
            {
                count = _tasks.size();
                // Starts at most one task per pass: with one task running and three requests
                // queued, the head is removed and passed on with its own retry delay. The count is
                // then re-read, since makeTaskForRequest may add to _tasks.
                if (_requests.getFirst() != null && count < MaxSimultaneousExecutingTasks)
                {
                    request = _requests.getFirst();
                    _requests.removeFirst();
                    this.makeTaskForRequest((AsyncDataSourcePageRequest) request.getValue(), ((AsyncDataSourcePageRequest) request.getValue()).getRetryDelay());
                    count = _tasks.size();
                }
                if (count > 0)
                {
                    // The snapshot and the task data holder are taken under the lock so the
                    // polling below can run without it while callers keep adding requests.
                    currentTasks = new AsyncDataSourcePageRequest[count];
                    for (int i = 0; i < count; i++)
                    {
                        currentTasks[i] = _tasks.get(i);
                    }
                    taskDataHolder = this.getTaskDataHolder();
                    this.getTasksData(taskDataHolder);
                }
            }
            if (currentTasks != null && currentTasks.length > 0)
            {

                completed = this.checkAndPotentiallyWaitOnTasks(currentTasks);


                // Checked right after polling so that a shutdown stops the loop before a finished
                // task is processed.
                if (!_running)
                {
                    return;
                }
                if (completed >= 0)
                {
                    completedTask = currentTasks[completed];
                    // The completed task's data is read by its snapshot index before removal;
                    // removeCompletedTaskData runs under the lock together with the removal from
                    // _tasks.
                    this.getCompletedTaskData(taskDataHolder, completed);
                    synchronized (syncLock)
                    {
                        _tasks.remove(completedTask);
                        this.removeCompletedTaskData(taskDataHolder, completed);
                    }

                    // Runs outside syncLock, so it may call addPageRequestWithRetry or retryIndex,
                    // which take the lock themselves.
                    this.processCompletedTask(completedTask.getTaskHolder(), completedTask.getRetryDelay(), completedTask.getIndex(), taskDataHolder);
                }
            }
            else
            {

                // No tasks are running, so the loop sleeps until a request change or shutdown
                // signals it or the timeout passes.
                awaitChanges();
            }
            if (!_running)
            {
                break;
            }
        }
    }

    protected void makeTaskForRequest(AsyncDataSourcePageRequest request, int retryDelay)
    {
    }

    protected void processCompletedTask(AsyncDataSourcePageTaskHolder task, int retryDelay, int index, AsyncVirtualDataSourceProviderTaskDataHolder taskDataHolder)
    {
    }

    class RetryState
    {
        public int pageIndex;

        public int nextDelay;

    }

    protected void retryIndex(int pageIndex, int currentDelay)
    {
        // The page index and next delay are kept in a final object so the anonymous callback below
        // can capture them.
        final RetryState state = new RetryState();
        state.pageIndex = pageIndex;
        state.nextDelay = currentDelay * 2;
        // Past MaxRetryDelay, the first queued request for this page is removed.
        if (currentDelay > MaxRetryDelay)
        {
            this.removePageRequest(state.pageIndex);
        }
        if (this._executionContext == null)
        {
            this.shutdown();
        }
        else
        {
            DataSourceExecutionContext context = (DataSourceExecutionContext) Caster.dynamicCast(this._executionContext.get(), DataSourceExecutionContext.class);
            if (context == null)
            {
                this.shutdown();
            }
            else
            {
                // After currentDelay milliseconds the page is queued again at LOW priority,
                // carrying double the delay for its next attempt: a retry started with 200
                // re-enters with 400.
                context.executeDelayed(new DataSourceExecutionContextExecuteCallback() {
                    @Override
                    public void invoke() {
                        addPageRequestWithRetry(state.pageIndex, DataSourcePageRequestPriority.LOW, state.nextDelay);
                    }
                }, currentDelay);
            }
        }
    }

    protected boolean isLastPage(int pageIndex)
    {
        if (_actualCount < 0)
        {
            return false;
        }
        // True when the items left from this page's start fit in one page. With 95 items and a
        // page size of 25, page 3 starts at 75 and 95 - 75 = 20 <= 25, so it is last; page 2
        // leaves 45, so it is not.
        if (_actualCount - pageIndex * _actualPageSize <= _actualPageSize)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
