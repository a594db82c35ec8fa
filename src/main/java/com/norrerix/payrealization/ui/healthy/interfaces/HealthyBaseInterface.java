/*
 * Declares callback contracts for a health screen, which pass lists of sport and sleep records,
 * loading-indicator calls and a JSON string through nested view and presenter interfaces.
 */
package com.norrerix.payrealization.ui.healthy.interfaces;

import com.norrerix.payrealization.data.database.SleepDataDB;
import com.norrerix.payrealization.data.database.SportDataDB;

import java.util.List;

public class HealthyBaseInterface {
    public interface IHealthView {
        void sportData(List<SportDataDB> sportDataList);

        void sleepData(List<SleepDataDB> sleepDataList);

        void showHealthyLoading(String msg);

        void dismissHealthyLoading();

        /**
         * Receives raw JSON text, so any parsing is up to the implementer.
         */
        void setWorkData(String json);
    }

    public interface ISportFragmentPresenter {
        void sportData(List<SportDataDB> sportDataList);
    }

    public interface ISleepFragmentPresenter {
        void sleepData(List<SleepDataDB> sleepDataList);
    }

    public interface ISportFragmentView {
        /**
         * Takes one record, where the fragment presenter takes a list.
         */
        void sportData(SportDataDB sportData);
    }

    public interface ISleepFragmentView {
        void sleepData(SleepDataDB sleepData);
    }

    public interface IHealthyPresenter {
        /**
         * Delivers both record lists in one call.
         */
        void healthData(List<SportDataDB> sportDataList, List<SleepDataDB> sleepDataList);
    }
}
