package complex.contracts;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import complex.App;
import complex.contracts.data.Setting;
import complex.shared.ThreadStack;
import complex.tonapi.Address;
import complex.tonapi.Cell;
import complex.tonapi.CellBuilder;
import complex.tonapi.ContractState;
import complex.tonapi.Gram;
import complex.tonapi.LiteClient;
import complex.tonapi.PrivateKey;

import lombok.SneakyThrows;

/**
 * Блокчейн-контракт (класс смарт-контракта блокчейна)
 */
public abstract class Contract extends OwnerContainer
{
    // Приватная часть ключа
    private PrivateKey privateKey;
    // Хранилище настроек контракта
    private SharedPreferences preferences;
    // Выполняемая в данный момент транзакция
    private Transaction pendingTransaction;
    // Очередь транзакций контракта
    public final complex.collections.Collection transactions = new complex.collections.Collection();
    // Счетчик начатых сеансов работы с контрактом
    private int holdCount = 0;

    /**
     * Проверяет неактуальные транзакции из очереди и выполняет очередную транзакцию.
     */
    private void pump()
    {
        // Refreshes the client's latest state before super.update(). update's result chooses
        // between confirming the pending transaction and sending or resending.
        LiteClient.instance.last();
        boolean accountChanged = super.update();
        if (isReady())
        {
            Transaction pending = pendingTransaction;
            if (accountChanged)
            {
                if (pending != null)
                    if (pending.action == 1)
                    {
                        pending.complete();
                        advance();
                    }
                    else
                    {
                        // Other transactions advance only once they are found in the account
                        // state.
                        if (pending.isFoundIn(getAccountState()))
                            advance();
                    }
                else
                    advance();
            }
            else
            {
                // Nothing is pending, so send the queue head. The check is repeated under the
                // lock, since another thread may have set pendingTransaction.
                if (pending == null)
                {
                    synchronized (transactions)
                    {
                        if ((transactions.count() > 0) && (pendingTransaction == null))
                            send((Transaction)transactions.get(0));
                    }
                }
                else
                {
                    // On timeout, a false shouldGiveUp() sends the same transaction again, and a
                    // true one moves the queue on.
                    if (pending.isTimedOut())
                        if (!pending.shouldGiveUp())
                            send(pending);
                        else
                            advance();
                }
            }
            onProcessed(accountChanged);
        }
        // обработать еще раз через три секунды
        if (isHeld())
            App.runDelayed(() ->
            {
                // Held is checked when scheduling, after the 3 s delay, and again on the
                // background thread, so a release during the wait ends the loop.
                if (isHeld())
                    App.runInBackground(() ->
                    {
                        if (isHeld())
                            pump();
                    });
            }, 3000L);
    }

    /**
     * Инициализация необходимых компонентов
     */
    private void init()
    {
        // One preference file per contract, named from getUniqueId(), so the name must be available
        // before init.
        preferences = App.getInstance().getBaseContext().getSharedPreferences("ContractCache_" + getUniqueId(), Context.MODE_PRIVATE);
        // hasCache is written only by saveCache, so a file never saved is not parsed.
        if (preferences.getBoolean("hasCache", false))
            loadState(preferences);
    }

    /**
     * Удаляет все транзакции объекта
     */
    protected void clearTransactions()
    {
        // Clears only the in-memory queue; the preferences keep the last saved copy.
        synchronized (transactions)
        {
            transactions.clear(false);
            pendingTransaction = null;
        }
    }

    /**
     * Конструктор
     */
    public Contract(complex.shared.IData data)
    {
        super(data);
    }

    /**
     * Конструктор
     * @param owner - владелец
     * @param pk - приватный ключ для управления контрактом
     */
    public Contract(Owner owner, PrivateKey pk)
    {
        super(owner);
        privateKey = pk;
        // init runs after privateKey is set.
        init();
    }

    /**
     * Переходит к следующей транзакции в очереди
     */
    private void advance()
    {
        synchronized (transactions)
        {
            // The finished transaction is removed and the cache rewritten before the next send, so
            // a restart does not replay it.
            if (pendingTransaction != null)
            {
                transactions.remove(pendingTransaction);
                pendingTransaction = null;
                saveCache();
            }
            // send ignores a null transaction or one without body data.
            send((Transaction)transactions.get(0));
        }
    }

    /**
     * Используется внутри для создания нового контракта
     * @param owner - Владелец контракта
     * @param wc - Идентификатор WorkChain
     * @param code - BOC-представление исходного кода контракта для указанной спецификации WorkChain
     */
    protected static Contract createContract(Owner owner, int wc, byte[] code)
    {
        PrivateKey key = PrivateKey.generate();
        // The public key must be in the owner before the init cell is built, because
        // owner.toCell() is part of that cell.
        owner.setPublicKey(key.getPublicKey());
        Contract contract = (Contract)complex.shared.Serializable.create(owner.getContractType().getContractClass(), owner, key);
        Cell init = buildInitCell(owner, code, contract.buildStateCell());
        // The address is the hash of the init cell. Any change to code, owner or state cell gives
        // a different address.
        owner.setAddress(new Address((byte)wc, init.getHash(), Setting.getCurrent().getTestnet()));
        return contract;
    }

    /**
     * Строит ячейку для заданного владелеца
     */
    private static Cell buildInitCell(Owner owner, byte[] code, Cell stateCell)
    {
        // Field and reference order feed the address hash, so they must not change.
        Cell cellData = CellBuilder.begin()
                .store(1L, 32)
                .storeRef(owner.toCell())
                .storeRef(stateCell)
                .end();
        return CellBuilder.begin()
                .store(3L, 4)
                .storeRef(Cell.fromBoc(code))
                .storeRef(cellData)
                .storeDict()
                .end();
    }

    /**
     * Строит ячейку для загрузки контракта в сети
     */
    protected abstract Cell buildStateCell();

    /**
     * Сохранить кэш контракта
     */
    protected final void saveCache()
    {
        // Clearing first drops slots left over from a longer earlier queue. commit writes
        // synchronously.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        saveState(editor);
        editor.putBoolean("hasCache", true);
        editor.commit();
    }

    /**
     * Обработчик событий обновления контракта
     */
    protected void onProcessed(boolean accountChanged)
    {
    }

    /**
     * Инициализация из сериализованных данных
     * @param data - сериализованные данные
     */
    @Override
    protected void load(complex.shared.IData data)
    {
        super.load(data);
        // Read from the same "privateKey" string that save writes.
        privateKey = PrivateKey.parse((String)data.get("privateKey"));
    }

    @Override
    protected void onLoaded()
    {
        super.onLoaded();
        // Runs once data is loaded, because the preference file name uses getUniqueId().
        init();
    }

    @Override
    protected void save(complex.shared.IData data)
    {
        super.save(data);
        data.set("privateKey", privateKey.toString());
    }

    protected void queueAction(int action, Cell body, boolean waitMode, Runnable callback)
    {
        // Runs on ThreadStack. The arguments travel as an array of action, BOC bytes and waitMode.
        ThreadStack.instance.execute((obj) ->
        {
            synchronized (transactions)
            {
                boolean wait = (boolean)obj[2];
                Transaction transaction = new Transaction((int)obj[0], (byte[])obj[1], wait, callback);
                // Only waiting transactions are queued. Others are sent once and never tracked.
                if (wait)
                    transactions.add(transaction);
                // A waiting transaction is sent at once only when it is alone in the queue.
                // Otherwise pump sends it in turn.
                if ((transactions.count() == 1) || (!wait))
                {
                    LiteClient.instance.last();
                    super.update();
                    send(transaction);
                }
            }
        }, new Object[]{action, body.toBoc(), waitMode});
    }

    /**
     * Сохранить состояние контракта в SharedPreferences
     * @param editor - используемый редактор настроек
     */
    protected void saveState(SharedPreferences.Editor editor)
    {
        // The count includes transactions without body data, which are skipped. The "id" flag
        // marks written slots so loadState skips the gaps.
        editor.putInt("transactions.count", transactions.count());
        for(int index = 0; index < transactions.count(); index++)
        {
            Transaction transaction = (Transaction)transactions.get(index);
            if (transaction.body != null)
            {
                editor.putBoolean("" + index + "id", true);
                editor.putInt("" + index + "action", transaction.action);
                // URL_SAFE must match the flag used in loadState.
                editor.putString("" + index + "data", Base64.encodeToString(transaction.body, Base64.URL_SAFE));
                if (transaction.messageHash != null)
                    editor.putString("" + index + "msgHash", Base64.encodeToString(transaction.messageHash, Base64.URL_SAFE));
                editor.putBoolean("" + index + "waitMode", transaction.waitMode);
            }
        }
    }

    /**
     * Загрузить кэш из SharedPreferences
     * @param prefs - параметры
     */
    protected void loadState(SharedPreferences prefs)
    {
        int count = prefs.getInt("transactions.count", 0);
        for(int index = 0; index < count; index++)
        {
            if (prefs.getBoolean("" + index + "id", false))
            {
                int action = prefs.getInt("" + index + "action", 0);
                byte[] data = Base64.decode(prefs.getString("" + index + "data", ""), Base64.URL_SAFE);
                String base64_msgHash = prefs.getString("" + index + "msgHash", "");
                // An empty string means no message hash was saved.
                byte[] msgHash = base64_msgHash.isEmpty() ? null : Base64.decode(base64_msgHash, Base64.URL_SAFE);
                boolean waitMode = prefs.getBoolean("" + index + "waitMode", true);
                // Restored transactions have no callback.
                Transaction transaction = new Transaction(action, data, waitMode, null);
                transaction.messageHash = msgHash;
                transactions.add(transaction);
            }
        }
    }

    /**
     * Отправляет сообщение получателю
     * @param destAddress - адрес получателя
     * @param amount - сумма, выделяемая для указанного адреса
     * @param payload - полезная нагрузка сообщения
     * @param callback - обработчик завершения
     */
    public void sendMessage(Address destAddress, Gram amount, Cell payload, Runnable callback)
    {
        // A null payload becomes a 32-bit zero followed by an empty string.
        Cell body = payload == null ? CellBuilder.begin()
                .store(0L, 32)
                .store("")
                .end() : payload;
        Cell message = CellBuilder.begin()
                .store(1L, 2)
                .store(true)
                .store(4L, 6)
                .store(destAddress)
                .store(amount)
                .offset(106)
                .store(true)
                .storeRef(body)
                .end();
        Cell cell = CellBuilder.begin()
                .store(3L, 8)
                .storeRef(message)
                .end();
        // Messages are always queued in wait mode.
        queueAction(ContractAction.sendMessage.getValue(), cell, true, callback);
    }

    /**
     * Смена владельца кошелька
     */
    public void changeOwner(Runnable callback, boolean wait)
    {
        queueAction(ContractAction.changeOwner.getValue(), getOwner().toCell(), wait, callback);
    }

    /**
     * Разворачивает контракт в сети
     * @param code - BOC-представление исходного кода контракта
     * @param callback - обработчик завершения
     */
    @SneakyThrows
    protected void deploy(byte[] code, Runnable callback)
    {
        // Deploy is allowed only from Initialized. SneakyThrows lets the checked exception escape
        // undeclared.
        if (getState()!= ContractState.Initialized)
            throw new Exception("not Initialized");
        ThreadStack.instance.execute(obj ->
        {
            Cell init_cell = buildInitCell(getOwner(), (byte[])obj[0], buildStateCell());
            Cell body_cell = CellBuilder.begin()
                    .store(1L, 32)
                    .store(ContractAction.create.getValue(), 32)
                    .end();
            Cell msg = CellBuilder.begin()
                    .store(0x44L, 7)
                    .store(getAddress())
                    .store(2L, 6)
                    .store(init_cell.toSlice())
                    .store(0L, 1)
                    .store(privateKey.sign(body_cell))
                    .storeRef(body_cell)
                    .end();
            // Index 1 makes pump complete this through its deploy branch rather than by searching
            // the account state.
            Transaction transaction = new Transaction(1, null, true, (Runnable)obj[1]);
            LiteClient.instance.send(msg);
            pendingTransaction = transaction;
            transactions.add(transaction);
        }, new Object[]{code, callback});
    }

    /**
     * Заменяет код контракта блокчейна.
     * @param code - новый исходный код контракта в BOC представлении
     */
    public void changeCode(byte[] code, Runnable callback)
    {
        queueAction(ContractAction.changeCode.getValue(), Cell.fromBoc(code), true, callback);
    }

    /**
     *  Есть начатые сеансы работы с контрактом
     */
    public boolean isHeld()
    {
        return holdCount > 0;
    }

    /**
     * Запускает таймер выполнения транзакций
     */
    public final void acquire()
    {
        // The timer starts only on the change from 0 to 1 holds, so nested acquire calls do not
        // start parallel pump loops.
        boolean wasHeld = isHeld();
        holdCount++;
        if (wasHeld != isHeld() && isHeld())
            App.runDelayed(() ->
            {
                if (isHeld())
                    App.runInBackground(() ->
                    {
                        if (isHeld())
                            pump();
                    });
            }, 3000L);
    }

    /**
     * Отпустить хранилище
     * (приостановить выполнение обновления)
     */
    public final void release()
    {
        // A release at zero is ignored. The last release drops the queue.
        if (holdCount > 0)
        {
            holdCount--;
            if (!isHeld())
                clearTransactions();
        }
    }

    /**
     * Отправляет запрос на выполнение транзакции
     * @param transaction - транзакция для отправки в блокчейн
     */
    private void send(Transaction transaction)
    {
        if (transaction != null && transaction.body != null)
            synchronized (transactions)
            {
                // Already applied on chain: drop it without resending, and save the cache.
                if (transaction.isFoundIn(getAccountState()))
                {
                    if (transaction == pendingTransaction)
                        advance();
                    else
                    {
                        if (transactions.remove(transaction))
                            saveCache();
                    }
                    return;
                }
                // Rebuilt on each send with the current seqno, so a resend is signed afresh.
                Cell fullData = CellBuilder.begin()
                        .store(getAccountState().seqno(), 32)
                        .store(transaction.action, 32)
                        .storeRef(Cell.fromBoc(transaction.body))
                        .end();
                Cell message = CellBuilder.begin()
                        .store(0x44L, 7)
                        .store(getAddress())
                        .store(new Gram(0L))
                        .store(0L, 2)
                        .store(privateKey.sign(fullData))
                        .storeRef(fullData)
                        .end();
                if (transaction.waitMode)
                {
                    // The message hash is saved before sending, so a restart can still match a
                    // waiting transaction.
                    transaction.messageHash = message.getHash();
                    saveCache();
                }
                // Up to 10 attempts with 3 s pauses, up to 30 s, all while holding the
                // transactions lock.
                int n = 0;
                while ((n < 10) && (!LiteClient.instance.send(message)))
                {
                    n++;
                    ThreadStack.sleep(3000);
                }
                // Only waiting transactions become pending. Others are just sent.
                if (n < 10)
                    if (transaction.waitMode)
                    {
                        pendingTransaction = transaction;
                        transaction.markSent();
                    }
            }
    }

    /**
     * Удаляет из очереди все транзакции, кроме выполняемой
     */
    public void clearQueued()
    {
        synchronized (transactions)
        {
            // The pending transaction stays so pump can still confirm it.
            for(Transaction transaction : (Iterable<Transaction>)transactions)
                if (transaction != pendingTransaction)
                    transactions.remove(transaction);
            saveCache();
        }
    }

    /**
     * Возвращает приватный ключ контракта.
     * @return Приватный ключ контракта.
     */
    public PrivateKey getPrivateKey()
    {
        return privateKey;
    }
}
